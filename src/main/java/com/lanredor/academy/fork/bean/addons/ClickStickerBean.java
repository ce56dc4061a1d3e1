/*
 * Pairs an addon id with a sticker index, parses that pair from JSON through Gson and passes it
 * between Android components as a Parcelable.
 */
package com.lanredor.academy.fork.bean.addons;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class ClickStickerBean implements Parcelable {
    
    public int addon_id;    
    
    public int need_add_sticker_index;
    
    public static ClickStickerBean parse(String json,IExceptionCallback iExceptionCallback){
        ClickStickerBean clickStickerBean=null;
        // Flagged text returns null with no callback. A JsonSyntaxException also returns null, and
        // calls the callback only when it is non-null.
        if(!TextUtil.isNull(json)){
            try {
                clickStickerBean = (ClickStickerBean) JsonParserUtil.deserializeByJson(json, new TypeToken<ClickStickerBean>() {}.getType());
            } catch (JsonSyntaxException e) {
                if(iExceptionCallback!=null){
                    iExceptionCallback.doException();  
                }
            }
        }
        return clickStickerBean;
    }
    public ClickStickerBean() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them: addon_id first, then
     * need_add_sticker_index. Both are ints, so a swap would go unnoticed yet mix the values.
     */
    protected ClickStickerBean(Parcel in) {
        this.addon_id = in.readInt();
        this.need_add_sticker_index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.addon_id);
        dest.writeInt(this.need_add_sticker_index);
    }

    /**
     * Required by Parcelable; builds each copy through the parcel constructor.
     */
    public static final Parcelable.Creator<ClickStickerBean> CREATOR = new Parcelable.Creator<ClickStickerBean>() {
        public ClickStickerBean createFromParcel(Parcel source) {
            return new ClickStickerBean(source);
        }

        public ClickStickerBean[] newArray(int size) {
            return new ClickStickerBean[size];
        }
    };
}
