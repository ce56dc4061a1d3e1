/*
 * Holds a sticker count and cover URL read from JSON through Gson, and carries them between
 * Android components as a Parcelable.
 */
package com.lanredor.academy.fork.bean.addons;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class AddonsCountBean implements Parcelable {

    public int sticker_count;

    public String cover_url;

    // 解析 AddonsCountBean
    public static AddonsCountBean parse(final String json, IExceptionCallback iExceptionCallback) {
        AddonsCountBean addonsCountBean=null;
        // Flagged text skips parsing. Both that case and a JsonSyntaxException return null, and
        // only the latter calls the callback, when one is given.
        if(!TextUtil.isNull(json)) {
            try {
                addonsCountBean = (AddonsCountBean) JsonParserUtil.deserializeByJson(json, new TypeToken<AddonsCountBean>() {}.getType());

            } catch (JsonSyntaxException e) {
                if (iExceptionCallback != null) {
                    iExceptionCallback.doException();
                }
            }
        }
        return addonsCountBean;
    }

    /**
     * Gson and callers create empty beans through this.
     */
    public AddonsCountBean() {
    }

    /**
     * Reads the int, then the string, the order writeToParcel writes them; swapping either side
     * breaks every copy.
     */
    protected AddonsCountBean(Parcel in) {
        this.sticker_count = in.readInt();
        this.cover_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sticker_count);
        dest.writeString(this.cover_url);
    }

    /**
     * Required by Parcelable; rebuilds the bean through the parcel constructor.
     */
    public static final Parcelable.Creator<AddonsCountBean> CREATOR = new Parcelable.Creator<AddonsCountBean>() {
        public AddonsCountBean createFromParcel(Parcel source) {
            return new AddonsCountBean(source);
        }

        public AddonsCountBean[] newArray(int size) {
            return new AddonsCountBean[size];
        }
    };
}
