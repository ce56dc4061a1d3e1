/*
 * Holds a single count read from JSON through JsonParserUtil.deserializeByJson and passes it
 * between components as a Parcelable carrying one long.
 */
package com.lanredor.academy.fork.bean.addons;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class TrendsTagCountBean implements Parcelable {
    public long count;

    /**
     * Returns null for content that TextUtil.isNull rejects and for malformed JSON. In the second
     * case the callback is called directly, so callers must supply one.
     */
    public static TrendsTagCountBean parse(String content, IExceptionCallback iExceptionCallback) {

        TrendsTagCountBean trendsTagCountBean;
        if (TextUtil.isNull(content)) {
            trendsTagCountBean = null;
        } else {
            try {
                // The anonymous TypeToken subclass captures the target type for the generic
                // deserializer.
                trendsTagCountBean = JsonParserUtil.deserializeByJson(content,
                        new TypeToken<TrendsTagCountBean>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                iExceptionCallback.doException();
                trendsTagCountBean = null;
            }
        }
        return trendsTagCountBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only count is written, and createFromParcel reads back exactly one long.
        dest.writeLong(count);
    }

    public static final Creator<TrendsTagCountBean> CREATOR = new Creator<TrendsTagCountBean>() {
        @Override
        public TrendsTagCountBean[] newArray(int size) {
            return new TrendsTagCountBean[size];
        }

        @Override
        public TrendsTagCountBean createFromParcel(Parcel source) {
            TrendsTagCountBean trendsTagCountBean = new TrendsTagCountBean();
            trendsTagCountBean.count = source.readLong();
            return trendsTagCountBean;
        }
    };
}
