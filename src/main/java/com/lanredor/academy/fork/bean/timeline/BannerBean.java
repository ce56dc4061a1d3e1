/*
 * Models a banner that may carry an addon, together with its id, type, picture, tag and publish
 * flags, and can be parsed from JSON and sent as a Parcelable. When parseList reads an array, it
 * also turns each addon's raw local JSON into a parsed LocalBean and then clears the raw text. The
 * Parcelable code writes the nested addon first and the flags last, and the creator reads them
 * back in that same order.
 */
package com.lanredor.academy.fork.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BannerBean implements Parcelable {

    /**
     * 插件
     */
    public AddonsBean addon;
    /**
     * 插件Id
     */
    public String addon_id;
    /**
     * BannerUrl
     */
    public String picture_url;
    /**
     * Tag标签
     */
    public String tag;
    /**
     * 插件类型
     */
    public String addon_type;
    /**
     * 是否发布
     */
    public boolean is_publish;
    /**
     * 是否延时发布
     */
    public boolean publish_later;

    public static BannerBean parse(String json,IExceptionCallback callback){
        BannerBean data = null;
        if(TextUtil.isNull(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<BannerBean>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    /**
     * Unlike parse, this post-processes each banner after Gson deserialization. A syntax error
     * anywhere, during the first parse or the per-addon reparse, goes to the callback.
     */
    public static List<BannerBean> parseList(String json,IExceptionCallback callback){
        List<BannerBean> data = null;
        if(TextUtil.isNull(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<List<BannerBean>>() {}.getType();
				List<BannerBean> banners = JsonParserUtil.deserializeByJson(json,listType);
				// The result list is created before the loop. If a later addon's JSON fails to
				// parse, the banners already added are still returned, and when banners fails
				// TextUtil.isValidate the result is an empty list rather than null.
				data = new ArrayList<>();
				if (TextUtil.isValidate(banners)) {
					for (BannerBean bannerBean : banners) {
						// 将插件的本地JSON解析为LocalBean
						if (TextUtil.isValidate(bannerBean.addon)) {
							JsonParser parser = new JsonParser();
							// local_json is turned back into text with toString() and parsed again
							// with JsonParser, so it may hold whatever Gson deserialized for that
							// field.
							JsonElement element = parser.parse(bannerBean.addon.local_json.toString());
							if(element instanceof JsonObject){
								JsonObject jsonObject = (JsonObject) element;
								bannerBean.addon.localBean = LocalBean.parse(jsonObject,callback);
								// Only a JSON object is passed to LocalBean.parse. After that
								// succeeds, the raw text is cleared so that only localBean carries
								// the data. For an array or a primitive, neither field is changed.
								bannerBean.addon.local_json = "";
							}
						}
						data.add(bannerBean);
					}
				}
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }
	
    public BannerBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(addon, flags);
        out.writeString(addon_id);
        out.writeString(picture_url);
        out.writeString(tag);
        out.writeString(addon_type);
		// Both flags go out as a two-element boolean array. createFromParcel must read it into an
		// array of the same length, because Parcel rejects a mismatched length.
		out.writeBooleanArray(new boolean[]{is_publish,publish_later});
    }

    public static final Parcelable.Creator<BannerBean> CREATOR = new Parcelable.Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel in) {
            BannerBean bannerBean = new BannerBean();
            // The nested addon is read with BannerBean's class loader, which must be able to load
            // the class recorded by writeParcelable.
            bannerBean.addon = in.readParcelable(BannerBean.class.getClassLoader());
            bannerBean.addon_id = in.readString();
            bannerBean.picture_url = in.readString();
            bannerBean.tag = in.readString();
            bannerBean.addon_type = in.readString();
            boolean[] b = new boolean[2];
            in.readBooleanArray(b);
            bannerBean.is_publish = b[0];
            bannerBean.publish_later = b[1];
            return bannerBean;
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };
}
