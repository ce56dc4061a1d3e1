/*
 * Holds one addon record read from server JSON, and turns JSON text into one addon or a list of
 * them. Gson fills the public fields by name. The nested local_json value is then serialised back
 * to JSON text, reparsed with JsonParser and handed to LocalBean.parse, whose result is kept in
 * localBean. Addons whose local_json is not a JSON object are dropped. The class is Parcelable so
 * an addon can be passed between Android components; only localBean is parcelled, not local_json.
 */
package com.lanredor.academy.fork.bean.addons;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.debug.LogUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AddonsBean implements Parcelable{

    /**
     * Prefix for toString output.
     */
    public static final String TAG=AddonsBean.class.getSimpleName();


    public int id;
    public float price;
    public String addon_type;
    public String apple_product_id;
    public Object local_json;  //local_json存储的值为json对象，解析时转化成json字符串。
    /**
     * Built from local_json by parse and parseList; this is the form that survives parcelling.
     */
    public LocalBean localBean;
    public String resource_url;
    public String thumbnail_url;
    public String updated_at;
    public String created_at;
    public int is_publish;

    public String thumb_svg_url;
    public String formated_date;
    public String description;
    public String encryption_key;
    public String name;
    public String tags;

    public long priority;
    public long usage_count;
    public int stickers_count;
    public List<StickersBean> stickers;
    public boolean is_recommend;
    
    public String tags_with_space;
    public String sticker_series;
    
    /**
     * 这张贴图在他的 addon 里面的 index
     */
    public int need_add_sticker_index = -2;

    /**
     * 解析 AddonsBean
     * 
     */
    public static AddonsBean parse(final String json,IExceptionCallback iExceptionCallback) {

        // Text that TextUtil.isNull flags returns null at once, without invoking the callback.
        if (TextUtil.isNull(json)) {
            return null;
        }

        try {

            AddonsBean addonsBean = (AddonsBean) JsonParserUtil.deserializeByJson(json, new TypeToken<AddonsBean>() {}.getType());

            
            if(addonsBean != null){
                
                // Gson builds local_json as a generic object, and re-serialising replaces it with
                // its JSON text. If the key is absent the field is null, toJson gives the text
                // null, and that parses to JsonNull, so the check below returns null for the whole
                // addon.
                addonsBean.local_json=new Gson().toJson(addonsBean.local_json);           
                
                JsonParser jsonParser = new JsonParser(); // 创建JSONObject解析器
                // A local_json that is not a JSON object gives no addon, as parseList drops it;
                // callers read localBean.
                JsonElement jsonElement = jsonParser.parse(addonsBean.local_json.toString());
                if (!(jsonElement instanceof JsonObject)) {
                    return null;
                }

                addonsBean.localBean = LocalBean.parse((JsonObject) jsonElement,iExceptionCallback);
            } 
            
            
            return addonsBean;
            
        } catch (JsonSyntaxException e) {

            // The exception is logged as message, cause and full string before the callback, which
            // is optional here.
            LogUtil.d("exception", "e:" + e.getMessage());

            LogUtil.d("exception", "e:" + e.getCause());
            
            LogUtil.d("exception", "e:" + e.toString());

            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
        }

        // Reached only after a JsonSyntaxException.
        return null;
    }

    /**
     * 解析 List<AddonsBean>
     */
    public static List<AddonsBean> parseList(final String json,IExceptionCallback iExceptionCallback) {
        // As in parse, flagged text returns null without the callback.
        if (TextUtil.isNull(json )) {
            return null;
        }
        
        try {
            // As in parse, local_json (the map Gson built) is written back as JSON text and parsed
            // below; the map's toString() is no JSON.
            List<AddonsBean> addonsBeans = (List<AddonsBean>) JsonParserUtil.deserializeByJson(json, new TypeToken<List<AddonsBean>>() {}.getType());
            
            // If TextUtil.isValidate rejects the deserialised list, this empty list is returned,
            // so null from this method means only flagged input or a syntax error.
            List<AddonsBean> listAddonsBeans=new ArrayList<AddonsBean>();
            
            if(TextUtil.isValidate(addonsBeans)){
                for (AddonsBean addonsBean:addonsBeans) {
                    JsonParser jsonParser = new JsonParser(); // 创建JSONObject解析器
                    // Unlike parse, local_json is not overwritten here; it stays the object Gson
                    // built and only localBean is filled.
                    JsonElement jsonElement = jsonParser.parse(new Gson().toJson(addonsBean.local_json));
                    // An addon with a missing or non-object local_json is skipped, so the result
                    // can be shorter than the JSON array: three entries, one with a null
                    // local_json, give two beans.
                    if(jsonElement instanceof JsonObject ){
                        JsonObject jsonObject=(JsonObject)jsonElement;
                        addonsBean.localBean = LocalBean.parse(jsonObject,iExceptionCallback);
                        listAddonsBeans.add(addonsBean);
                    }  
               }

            }
            return listAddonsBeans;
        } catch (JsonSyntaxException e) {
            
            // No logging here, only the optional callback, then null.
            if(iExceptionCallback!=null) {
                iExceptionCallback.doException();
            }
        }

        return null;
    }

    @Override
    public String toString() {
        // One field per tab-indented line after the TAG prefix; a null localBean or stickers
        // prints as empty text rather than null.
        return TAG + "===>{" +
                "\n\tid:" + id +
                "\n\tprice:" + price +
                "\n\taddon_type:" + addon_type +
                "\n\tapple_product_id:" + apple_product_id +
                "\n\tlocal_json:" + local_json +
                "\n\tlocalBean:" + (localBean == null ? "" : localBean.toString()) +
                "\n\tresource_url:" + resource_url +
                "\n\tthumbnail_url:" + thumbnail_url +
                "\n\tupdated_at:" + updated_at +
                "\n\tcreated_at:" + created_at +
                "\n\tthumb_svg_url:" + thumb_svg_url +
                "\n\tformated_date:" + formated_date +
                "\n\tdescription:" + description +
                "\n\tencryption_key:" + encryption_key +
                "\n\tname:" + name +
                "\n\ttags:" + tags +
                "\n\ttags_with_space:" + tags_with_space +
                "\n\tis_publish:" + is_publish +
                "\n\tpriority:" + priority +
                "\n\tusage_count:" + usage_count +
                "\n\tstickers_count:" + stickers_count +
                "\n\tstickers:" + (stickers == null ? "" : stickers.toString()) +
                "\n\tis_recommend:" + is_recommend +
                "\n}";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a field on one
     * side only shifts every later read. local_json is not in the parcel, so it is null on the
     * copy.
     */
    protected AddonsBean(Parcel in) {
        this.id = in.readInt();
        this.price = in.readFloat();
        this.addon_type = in.readString();
        this.apple_product_id = in.readString();
        // LocalBean's class loader lets the Parcelable, written with its class name, be rebuilt.
        this.localBean = in.readParcelable(LocalBean.class.getClassLoader());
        this.resource_url = in.readString();
        this.thumbnail_url = in.readString();
        this.updated_at = in.readString();
        this.created_at = in.readString();
        this.thumb_svg_url = in.readString();
        this.formated_date = in.readString();
        this.description = in.readString();
        this.encryption_key = in.readString();
        this.name = in.readString();
        this.tags = in.readString();
        this.tags_with_space = in.readString();
        this.sticker_series = in.readString();
        this.is_publish = in.readInt();
        this.need_add_sticker_index = in.readInt();
        this.priority = in.readLong();
        this.usage_count = in.readLong();
        this.stickers_count = in.readInt();
        this.stickers = in.createTypedArrayList(StickersBean.CREATOR);
        // The boolean travels as one byte: 1 for true, 0 for false.
        this.is_recommend = in.readByte() != 0;
    }

    /**
     * No-arg constructor; Gson can use it to create instances before filling fields.
     */
    public AddonsBean() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeFloat(this.price);
        dest.writeString(this.addon_type);
        dest.writeString(this.apple_product_id);
        // writeParcelable stores the class name before the data, and a null localBean is written
        // as null.
        dest.writeParcelable(this.localBean, 0);
        dest.writeString(this.resource_url);
        dest.writeString(this.thumbnail_url);
        dest.writeString(this.updated_at);
        dest.writeString(this.created_at);
        dest.writeString(this.thumb_svg_url);
        dest.writeString(this.formated_date);
        dest.writeString(this.description);
        dest.writeString(this.encryption_key);
        dest.writeString(this.name);
        dest.writeString(this.tags);
        dest.writeString(this.tags_with_space);
        dest.writeString(this.sticker_series);
        dest.writeInt(this.is_publish);
        dest.writeInt(this.need_add_sticker_index);
        dest.writeLong(this.priority);
        dest.writeLong(this.usage_count);
        dest.writeInt(this.stickers_count);
        // writeTypedList stores only element data, so the reader must use StickersBean.CREATOR.
        dest.writeTypedList(this.stickers);
        dest.writeByte(is_recommend ? (byte) 1 : (byte) 0);
    }

    /**
     * Required by Parcelable; rebuilds an addon through the protected parcel constructor.
     */
    public static final Parcelable.Creator<AddonsBean> CREATOR = new Parcelable.Creator<AddonsBean>() {
        public AddonsBean createFromParcel(Parcel source) {
            return new AddonsBean(source);
        }

        public AddonsBean[] newArray(int size) {
            return new AddonsBean[size];
        }
    };

}
