/*
 * Models a trends sticker pack read from JSON, with display settings, names, short names and
 * descriptions in Chs, Cht and En variants, and a list of LocalBean addons. The String overload
 * turns text into a JsonObject and hands it to the JsonObject overload. That overload copies each
 * key that is present and builds the addon list one element at a time through LocalBean.parse.
 * getLocalBeanWithTrendsBean then folds the pack's text fields onto a single LocalBean, and the
 * bean crosses component boundaries as a Parcelable whose write and read sides share one fixed
 * field order.
 */
package com.lanredor.academy.fork.bean.addons;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class TrendsBean implements Parcelable {

    public String backgroundColor;
    public String column;
    /**
     * Kept as the raw JSON string; no numeric conversion happens here.
     */
    public String max_stickers_count;

    public String nameChs;
    public String nameCht;
    public String nameEn;
    public String shortChs;
    public String shortCht;
    public String shortEn;
    public String descriptionChs;
    public String descriptionCht;
    public String descriptionEn;

    /**
     * Stays null unless the JSON carries an addons array that TextUtil.isValidate accepts; element
     * order follows the array.
     */
    public List<LocalBean> addons;

    public static TrendsBean parse(String content, IExceptionCallback iExceptionCallback) {
        // Starts as an empty bean, so a JsonSyntaxException while parsing the text yields an empty
        // bean rather than null, and the callback is told if one is given.
        TrendsBean result = new TrendsBean();
        try {
            JsonParser parser = new JsonParser();
            JsonObject obj = (JsonObject) parser.parse(content);
            // Replaces the empty bean with whatever the JsonObject overload returns, which is null
            // when TextUtil.isNull rejects the object.
            result = parse(obj, iExceptionCallback);
        } catch (JsonSyntaxException jsone) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
        }

        return result;
    }

    public static TrendsBean parse(JsonObject json, IExceptionCallback iExceptionCallback) {
        TrendsBean result = null;
        if (TextUtil.isNull(json)) {
            return result;
        } else {
            result = new TrendsBean();
            // Each key is copied only when present, so missing keys leave their fields null. If a
            // JsonSyntaxException stops the copying, fields set before it stay set and the partly
            // filled bean is still returned.
            try {
                if (json.has("backgroundColor")) {
                    result.backgroundColor = json.get("backgroundColor").getAsString();
                }
                if (json.has("column")) {
                    result.column = json.get("column").getAsString();
                }
                if (json.has("max_stickers_count")) {
                    result.max_stickers_count = json.get("max_stickers_count").getAsString();
                }
                if (json.has("nameChs")) {
                    result.nameChs = json.get("nameChs").getAsString();
                }
                if (json.has("nameCht")) {
                    result.nameCht = json.get("nameCht").getAsString();
                }
                if (json.has("nameEn")) {
                    result.nameEn = json.get("nameEn").getAsString();
                }
                if (json.has("shortChs")) {
                    result.shortChs = json.get("shortChs").getAsString();
                }
                if (json.has("shortCht")) {
                    result.shortCht = json.get("shortCht").getAsString();
                }
                if (json.has("shortEn")) {
                    result.shortEn = json.get("shortEn").getAsString();
                }
                if (json.has("descriptionChs")) {
                    result.descriptionChs = json.get("descriptionChs").getAsString();
                }
                if (json.has("descriptionCht")) {
                    result.descriptionCht = json.get("descriptionCht").getAsString();
                }
                if (json.has("descriptionEn")) {
                    result.descriptionEn = json.get("descriptionEn").getAsString();
                }
                if (json.has("addons") && json.get("addons").isJsonArray()) {
                    JsonArray array = json.get("addons").getAsJsonArray();
                    if (TextUtil.isValidate(array)) {
                        int length = array.size();
                        List<LocalBean> tempSets = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            // Each element is read as an object and parsed by LocalBean.parse with
                            // the same callback; for example, an array of three objects gives a
                            // three-element list in the same order.
                            tempSets.add(LocalBean.parse(array.get(i).getAsJsonObject(), iExceptionCallback));
                        }
                        // Assigned only after the loop completes, so an exception partway through
                        // leaves addons null rather than holding a partial list.
                        result.addons = tempSets;
                    }
                }
            } catch (JsonSyntaxException jsone) {
                if (iExceptionCallback != null) {
                    iExceptionCallback.doException();
                }
            }
            return result;
        }
    }

    /**
     * Builds one LocalBean for the pack. With addons [a, b] it returns a itself, with a's names,
     * short names and descriptions overwritten by the pack's, so the element inside the pack's
     * list is changed in place. With no usable addons it returns a new LocalBean whose packages is
     * trends_package. That packages value does not carry over when the first addon replaces
     * result.
     */
    public static LocalBean getLocalBeanWithTrendsBean(TrendsBean trendsBean) {
        LocalBean result = new LocalBean();
        result.packages = "trends_package";
        if (TextUtil.isValidate(trendsBean)) {
            if (TextUtil.isValidate(trendsBean.addons)) {
                result = trendsBean.addons.get(0);
            }
            result.nameChs = trendsBean.nameChs;
            result.nameCht = trendsBean.nameCht;
            result.nameEn = trendsBean.nameEn;
            result.shortChs = trendsBean.shortChs;
            result.shortCht = trendsBean.shortCht;
            result.shortEn = trendsBean.shortEn;
            result.descriptionChs = trendsBean.descriptionChs;
            result.descriptionCht = trendsBean.descriptionCht;
            result.descriptionEn = trendsBean.descriptionEn;
        }
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position, so this order must match createFromParcel exactly. A
        // new field has to be added at the same place on both sides.
        dest.writeString(backgroundColor);
        dest.writeString(column);
        dest.writeString(max_stickers_count);
        dest.writeString(nameChs);
        dest.writeString(nameCht);
        dest.writeString(nameEn);
        dest.writeString(shortChs);
        dest.writeString(shortCht);
        dest.writeString(shortEn);
        dest.writeString(descriptionChs);
        dest.writeString(descriptionCht);
        dest.writeString(descriptionEn);
        dest.writeList(addons);
    }

    public static final Parcelable.Creator<TrendsBean> CREATOR = new Parcelable.Creator<TrendsBean>() {
        @Override
        public TrendsBean[] newArray(int size) {
            return new TrendsBean[size];
        }

        @Override
        public TrendsBean createFromParcel(Parcel source) {
            TrendsBean result = new TrendsBean();
            result.backgroundColor = source.readString();
            result.column = source.readString();
            result.max_stickers_count = source.readString();
            result.nameChs = source.readString();
            result.nameCht = source.readString();
            result.nameEn = source.readString();
            result.shortChs = source.readString();
            result.shortCht = source.readString();
            result.shortEn = source.readString();
            result.descriptionChs = source.readString();
            result.descriptionCht = source.readString();
            result.descriptionEn = source.readString();
            // readList fills this fresh list rather than assigning one, so addons is a non-null
            // list after unparcelling.
            result.addons = new ArrayList<>();
            // The loader resolves the class of each element that writeList recorded.
            source.readList(result.addons, TrendsBean.class.getClassLoader());
            return result;
        }
    };
}
