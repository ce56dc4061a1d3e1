/*
 * Carries a success flag and a user id parsed from JSON and passes them between components as a
 * Parcelable. The flag travels as a one-element boolean array followed by the id as an int, and
 * CREATOR reads them back in that order.
 */
package com.lanredor.academy.fork.bean.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResultBean implements Parcelable {

    public boolean result;
    public int user_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] bool = new boolean[1];
        bool[0] = result;
        // The boolean array goes first, then user_id; swapping this order without changing
        // createFromParcel would read the id from the wrong position.
        dest.writeBooleanArray(bool);
        dest.writeInt(user_id);
    }

    public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
        @Override
        public ResultBean createFromParcel(Parcel source) {
            ResultBean resultBean = new ResultBean();
            boolean[] bool = new boolean[1];
            source.readBooleanArray(bool);
            resultBean.result = bool[0];
            resultBean.user_id = source.readInt();
            return resultBean;
        }

        @Override
        public ResultBean[] newArray(int size) {
            return new ResultBean[size];
        }
    };

    /**
     * Returns null on text that TextUtil.isValidate rejects or on malformed JSON; here a null
     * callback is allowed and simply skipped.
     */
    public static ResultBean parse(String jsonString, IExceptionCallback exceptionCallback){
        ResultBean myPostBean = null;
        if (!TextUtil.isValidate(jsonString)) return  null;
        try{
            Type type = new TypeToken<ResultBean>() {}.getType();
            myPostBean = JsonParserUtil.deserializeByJson(jsonString, type);
        }catch (JsonSyntaxException e){
            if(exceptionCallback != null)
                exceptionCallback.doException();
        }
        return myPostBean;
    }
}
