/*
 * Holds two flags read from a JSON response and carries them between components as a Parcelable.
 * parse turns JSON text into an instance. writeToParcel and CREATOR pack and unpack both flags as
 * one two-element boolean array, so they must agree on its length and slot order.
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

public class AffirmBean implements Parcelable {

    public boolean status;
    public boolean use_external_sms_service;

    public AffirmBean() {
    }

    public AffirmBean(boolean status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Slot 0 holds status and slot 1 holds use_external_sms_service, and CREATOR reads the
        // same slots, so adding a flag means growing both arrays together.
        boolean[] status = new boolean[2];
        status[0] = this.status;
        status[1] = this.use_external_sms_service;
        dest.writeBooleanArray(status);

    }

    /**
     * Returns null for text that TextUtil.isValidate rejects and for malformed JSON.
     * exceptionCallback is called without a null check, so callers must pass one whenever the JSON
     * can be bad.
     */
    public static AffirmBean parse(String jsonString, IExceptionCallback exceptionCallback) {
        AffirmBean affirmBean = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            Type type = new TypeToken<AffirmBean>() {
            }.getType();
            affirmBean = JsonParserUtil.deserializeByJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return affirmBean;
    }

    public static final Creator<AffirmBean> CREATOR = new Creator<AffirmBean>() {
        @Override
        public AffirmBean createFromParcel(Parcel source) {
            AffirmBean affirmBean = new AffirmBean();
            // readBooleanArray fills this caller-sized array, and its length must match the two
            // that were written.
            boolean[] status = new boolean[2];
            source.readBooleanArray(status);
            affirmBean.status = status[0];
            affirmBean.use_external_sms_service = status[1];
            return affirmBean;
        }

        @Override
        public AffirmBean[] newArray(int size) {
            return new AffirmBean[size];
        }
    };


}
