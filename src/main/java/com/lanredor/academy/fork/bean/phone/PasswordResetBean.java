/*
 * Holds a password-reset response made of a token and a flag. It is built from JSON through parse
 * or from a Parcel through CREATOR. writeToParcel and createFromParcel must use the same order:
 * the token string first, then a one-element boolean array.
 */
package com.lanredor.academy.fork.bean.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PasswordResetBean implements Parcelable {
    public String token;
    public boolean use_external_sms_service;

    /**
     * Returns null without parsing when TextUtil.isValidate rejects the input. A
     * JsonSyntaxException calls callback.doException() and null is still returned; other
     * exceptions propagate to the caller.
     */
    public static PasswordResetBean parse(String normalStr,IExceptionCallback callback){
        PasswordResetBean result = null;
        if(!TextUtil.isValidate(normalStr)) return result;
        Type type = new TypeToken<PasswordResetBean>(){}.getType();
        try{
            result = JsonParserUtil.deserializeByJson(normalStr, type);
        }
        catch(JsonSyntaxException e){
            callback.doException();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        // The flag travels as a one-element boolean array, so the reader must allocate exactly one
        // slot to match the written length.
        dest.writeBooleanArray(new boolean[]{this.use_external_sms_service});
    }

    public static final Parcelable.Creator<PasswordResetBean> CREATOR = new Parcelable.Creator<PasswordResetBean>() {
        public PasswordResetBean createFromParcel(Parcel source) {
            PasswordResetBean instance = new PasswordResetBean();
            instance.token = source.readString();
            boolean[] booleans = new boolean[1];
            source.readBooleanArray(booleans);
            instance.use_external_sms_service = booleans[0];
            return instance;
        }

        public PasswordResetBean[] newArray(int size) {
            return new PasswordResetBean[size];
        }
    };
}
