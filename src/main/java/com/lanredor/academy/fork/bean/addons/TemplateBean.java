/*
 * Holds one template entry's metadata, read with `org.json` and moved through Android parcels. The
 * string `parse` wraps the text in a `JSONObject` and hands it to the object `parse`, which copies
 * each known key into the bean. `parseList` does the same for each element of a JSON array. There
 * is no explicit constructor, so every field absent from the input stays null. Each method reports
 * a `JSONException` by calling the callback and returns whatever it had built so far.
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

public class TemplateBean implements Parcelable {

    /**
     * All of these fields stay null until set. `packages` takes the value of either the "package"
     * or the "packages" key.
     */
    public String category, hash, packages, nameChs, nameCht, nameEn, shortChs, shortCht, shortEn, descriptionChs, descriptionCht, descriptionEn;

    public static TemplateBean parse(String data, IExceptionCallback exceptionCallback) {
        // The bean is created before parsing, so malformed text returns an all-null bean instead
        // of null. The inner `parse` catches its own `JSONException`, so the catch here sees only
        // failures of the `JSONObject` constructor.
        TemplateBean bean = new TemplateBean();
        try {
            JSONObject json = new JSONObject(data);
            bean = TemplateBean.parse(json, exceptionCallback);
        } catch (JSONException e) {
            exceptionCallback.doException();
        }
        return bean;
    }


    /**
     * Each key is copied only if present; a `getString` failure skips the remaining keys, which
     * stay null.
     */
    public static TemplateBean parse(JSONObject json, IExceptionCallback exceptionCallback) {
        TemplateBean bean = new TemplateBean();
        try {
            if (json.has("category")) {
                bean.category = json.getString("category");
            }
            if (json.has("hash")) {
                bean.hash = json.getString("hash");
            }
            if (json.has("package")) {
                bean.packages = json.getString("package");
            }

            // Read after "package", so "packages" wins when both keys exist.
            if (json.has("packages")) {
                bean.packages = json.getString("packages");
            }

            if (json.has("nameChs")) {
                bean.nameChs = json.getString("nameChs");
            }
            if (json.has("nameCht")) {
                bean.nameCht = json.getString("nameCht");
            }
            if (json.has("nameEn")) {
                bean.nameEn = json.getString("nameEn");
            }
            if (json.has("shortChs")) {
                bean.shortChs = json.getString("shortChs");
            }
            if (json.has("shortCht")) {
                bean.shortCht = json.getString("shortCht");
            }
            if (json.has("shortEn")) {
                bean.shortEn = json.getString("shortEn");
            }
            if (json.has("descriptionChs")) {
                bean.descriptionChs = json.getString("descriptionChs");
            }
            if (json.has("descriptionCht")) {
                bean.descriptionCht = json.getString("descriptionCht");
            }
            if (json.has("descriptionEn")) {
                bean.descriptionEn = json.getString("descriptionEn");
            }
        } catch (JSONException e) {
            // As in the other parse methods, the callback is called without a null check, so it
            // must be non-null whenever the input may be bad.
            exceptionCallback.doException();
        }
        return bean;
    }

    /**
     * Returns an empty list, not null, when the text is not a JSON array. `getJSONObject` throws
     * on a non-object element, which ends the loop but keeps the beans already added:
     * [{"hash":"a"},5,{"hash":"b"}] yields one bean and one callback.
     */
    public static List<TemplateBean> parseList(String jsonString, IExceptionCallback exceptionCallback) {
        List<TemplateBean> list = new ArrayList<TemplateBean>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                list.add(TemplateBean.parse(json, exceptionCallback));
            }
        } catch (JSONException e) {
            exceptionCallback.doException();
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match `createFromParcel`; `writeString` also carries the null values this
        // bean often holds, and `readString` returns them as null.
        out.writeString(category);
        out.writeString(hash);
        out.writeString(packages);
        out.writeString(nameChs);
        out.writeString(nameCht);
        out.writeString(nameEn);
        out.writeString(shortChs);
        out.writeString(shortCht);
        out.writeString(shortEn);
        out.writeString(descriptionChs);
        out.writeString(descriptionCht);
        out.writeString(descriptionEn);
    }

    public static final Parcelable.Creator<TemplateBean> CREATOR =
            new Parcelable.Creator<TemplateBean>() {
                public TemplateBean createFromParcel(Parcel in) {
                    TemplateBean bean = new TemplateBean();
                    bean.category = in.readString();
                    bean.hash = in.readString();
                    bean.packages = in.readString();
                    bean.nameChs = in.readString();
                    bean.nameCht = in.readString();
                    bean.nameEn = in.readString();
                    bean.shortChs = in.readString();
                    bean.shortCht = in.readString();
                    bean.shortEn = in.readString();
                    bean.descriptionChs = in.readString();
                    bean.descriptionCht = in.readString();
                    bean.descriptionEn = in.readString();
                    return bean;
                }

                public TemplateBean[] newArray(int size) {
                    return new TemplateBean[size];
                }
            };

    /**
     * Lists every field on its own line, writing "null" for unset ones so each label always has a
     * value.
     */
    public String toString() {
        return "category:" + (category == null ? "null" : category) + "\n" +
                " hash:" + (hash == null ? "null" : hash) + "\n" +
                " packages:" + (packages == null ? "null" : packages) + "\n" +
                " nameChs:" + (nameChs == null ? "null" : nameChs) + "\n" +
                " nameCht:" + (nameCht == null ? "null" : nameCht) + "\n" +
                " nameEn:" + (nameEn == null ? "null" : nameEn) + "\n" +
                " shortChs:" + (shortChs == null ? "null" : shortChs) + "\n" +
                " shortCht:" + (shortCht == null ? "null" : shortCht) + "\n" +
                " shortEn:" + (shortEn == null ? "null" : shortEn) + "\n" +
                " descriptionChs:" + (descriptionChs == null ? "null" : descriptionChs) + "\n" +
                " descriptionCht:" + (descriptionCht == null ? "null" : descriptionCht) + "\n" +
                " descriptionEn:" + (descriptionEn == null ? "null" : descriptionEn);
    }
}
