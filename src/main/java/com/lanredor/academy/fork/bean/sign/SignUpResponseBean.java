/*
 * Wraps a sign-up reply: the created user as a nested SignResponseUserBean plus an avatar token
 * string. It is parsed from JSON through parse or rebuilt from a Parcel via CREATOR. The user is
 * parceled first with writeParcelable and read back with readParcelable, and the token string
 * follows.
 */
package com.lanredor.academy.fork.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SignUpResponseBean implements Parcelable {
    public SignResponseUserBean user;
    public String avatar_token;


    /**
     * Returns null for input that TextUtil.isValidate rejects. A JsonSyntaxException triggers
     * callback.doException() and also yields null.
     */
    public static SignUpResponseBean parse(String normalStr,IExceptionCallback callback){
        SignUpResponseBean result = null;
        if(!TextUtil.isValidate(normalStr)) return result;
        Type type = new TypeToken<SignUpResponseBean>(){}.getType();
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
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.avatar_token);
    }

    public static final Parcelable.Creator<SignUpResponseBean> CREATOR = new Parcelable.Creator<SignUpResponseBean>() {
        public SignUpResponseBean createFromParcel(Parcel source) {
            SignUpResponseBean instance = new SignUpResponseBean();
            // The class loader lets readParcelable find SignResponseUserBean's CREATOR from the
            // class name stored by writeParcelable.
            instance.user = source.readParcelable(SignUpResponseBean.class.getClassLoader());
            instance.avatar_token = source.readString();
            return instance;
        }

        public SignUpResponseBean[] newArray(int size) {
            return new SignUpResponseBean[size];
        }
    };
}
