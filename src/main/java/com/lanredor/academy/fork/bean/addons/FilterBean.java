/*
 * Describes one filter with names and descriptions in three languages, read with org.json instead
 * of Gson. parse(String) wraps the text in a JSONObject and defers to parse(JSONObject), which
 * copies fields one key at a time; parseList walks a JSON array through that same method. JSON
 * errors go to the callback instead of being thrown, so callers get a bean or list back. The bean
 * is Parcelable for passing between Android components.
 */
package com.lanredor.academy.fork.bean.addons;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 滤镜数据bean */
public class FilterBean implements Parcelable {
    /**
     * Filled from the JSON key package, a reserved word in Java.
     */
    public String packages;
    public String nameChs;
    public String nameCht;
    public String nameEn;
    public String descriptionChs;
    public String descriptionCht;
    public String descriptionEn;
    public String hash;
    public int addon_id;

    public static FilterBean parse(String json,IExceptionCallback iExceptionCallback) {
        // Starts as an empty bean, so text that is not a JSON object returns this empty bean after
        // the callback rather than null.
        FilterBean filterBean = new FilterBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            filterBean = parse(jsonObject,iExceptionCallback);
        } catch (JSONException e) {
            iExceptionCallback.doException();
        }
        return filterBean;
    }

    public static FilterBean parse(JSONObject jsonObject,IExceptionCallback iExceptionCallback) {
        FilterBean filterBean = new FilterBean();
        try {
            // package and addon_id are optional and guarded by has; every other key is read with
            // getString, which throws when the key is missing.
            if(jsonObject.has("package")){
                filterBean.packages = jsonObject.getString("package");
            }
            filterBean.nameChs = jsonObject.getString("nameChs");
            filterBean.nameCht = jsonObject.getString("nameCht");
            filterBean.nameEn = jsonObject.getString("nameEn");
            filterBean.descriptionChs = jsonObject.getString("descriptionChs");
            filterBean.descriptionCht = jsonObject.getString("descriptionCht");
            if(jsonObject.has("addon_id")) {
                filterBean.addon_id = jsonObject.getInt("addon_id");
            }
            // Keys are read in this order, and the first missing one stops the rest. Without
            // nameEn, only packages, nameChs and nameCht are set and addon_id stays 0. Without
            // descriptionEn, addon_id is already read but descriptionEn and hash stay null.
            filterBean.descriptionEn = jsonObject.getString("descriptionEn");
            filterBean.hash = jsonObject.getString("hash");
        } catch (JSONException e) {
            iExceptionCallback.doException();
        }
        return filterBean;
    }

    public static List<FilterBean> parseList(String json,IExceptionCallback iExceptionCallback) {
        // A missing key inside one element is handled by parse(JSONObject) and the loop goes on.
        // Only bad array text or a non-object element ends the loop, keeping the beans added so
        // far.
        List<FilterBean> filterBeens = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                filterBeens.add(FilterBean.parse(jsonArray.getJSONObject(i),iExceptionCallback));
            }
        } catch (JSONException e) {
            iExceptionCallback.doException();
        }
        return filterBeens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the reads in createFromParcel field for field.
        out.writeString(packages);
        out.writeString(nameChs);
        out.writeString(nameCht);
        out.writeString(nameEn);
        out.writeString(descriptionChs);
        out.writeString(descriptionCht);
        out.writeString(descriptionEn);
        out.writeString(hash);
        out.writeInt(addon_id);
    }

    public static final Parcelable.Creator<FilterBean> CREATOR = new Creator<FilterBean>() {

        public FilterBean createFromParcel(Parcel in) {
            // Rebuilds through the no-arg constructor and direct field assignment, in the order
            // writeToParcel used.
            FilterBean mf = new FilterBean();
            mf.packages = in.readString();
            mf.nameChs = in.readString();
            mf.nameCht = in.readString();
            mf.nameEn = in.readString();
            mf.descriptionChs = in.readString();
            mf.descriptionCht = in.readString();
            mf.descriptionEn = in.readString();
            mf.hash = in.readString();
            mf.addon_id = in.readInt();
            return mf;
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }

    };

    @Override
    public String toString() {
        return "{" +
                "\n\tpackages:" + packages +
                "\n\tnameChs:" + nameChs +
                "\n\tnameCht:" + nameCht +
                "\n\tnameEn:" + nameEn +
                "\n\tdescriptionChs:" + descriptionChs +
                "\n\tdescriptionCht:" + descriptionCht +
                "\n\tdescriptionEn:" + descriptionEn +
                "\n\thash:" + hash +
                "\n\taddon_id:" + addon_id +
                "\n}";
    }
}
