/*
 * Holds one add-on entry's metadata and moves it between JSON and Android parcels. `parse` fills a
 * bean from a Gson object. It starts from the empty strings, zeros and empty lists set by the
 * constructor and overwrites only the keys that are present. `parseList` parses raw text and feeds
 * each object it finds to `parse`. `writeToParcel` and `CREATOR` must write and read their fields
 * in the same order, because a parcel carries no field names. The exception types the parse
 * methods catch are reported through the optional callback rather than thrown.
 */
package com.lanredor.academy.fork.bean.addons;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class LocalBean implements Parcelable {

    /**
     * Simple class name, used as the prefix of the `toString` output.
     */
    public static final String TAG = LocalBean.class.getSimpleName();

    /**
     * `packages` takes its value from either the "package" or the "packages" key. Every string
     * here starts as "" after construction, so a key missing from the JSON leaves an empty string
     * rather than null.
     */
    public String packages, nameChs, nameCht, nameEn, shortChs, shortCht, shortEn, descriptionChs, descriptionCht, descriptionEn, hash;
    public List<String> language, tagsChs, tagsEn;
    public String column, background;
    public String resource_url, thumbnail_url, thumb_svg_url;
    public List<String> replace;
    /**
     * Plain int flags and ids read with `getAsInt`; each keeps 0 when its key is absent or parsing
     * stops before reaching it.
     */
    public int addon_id, status, isRecent, default_bubble, need_display_text;
    public long time;

    /**
     * Sets every field to an empty or zero value. `parse` relies on this for absent keys, and
     * `createFromParcel` relies on it because `readList` appends into these existing lists.
     */
    public LocalBean() {
        packages = "";
        nameChs = "";
        nameCht = "";
        nameEn = "";
        shortChs = "";
        shortCht = "";
        shortEn = "";
        descriptionChs = "";
        descriptionCht = "";
        descriptionEn = "";
        hash = "";
        language = new ArrayList<String>();
        tagsChs = new ArrayList<String>();
        tagsEn = new ArrayList<String>();
        column = "";
        background = "";
        resource_url = "";
        thumbnail_url = "";
        thumb_svg_url = "";
        addon_id = 0;
        status = 0;
        isRecent = 0;
        replace = new ArrayList<String>();
        default_bubble = 0;
        need_display_text = 0;
        time = 0;
    }

    /**
     * Returns null only when the object is null. When a value can't be read (bad syntax, a JSON
     * null, or a non-number in a number field) the bean is still returned, holding the fields
     * read before the failure and defaults for the rest.
     */
    public static LocalBean parse(JsonObject jsonObject, IExceptionCallback exceptionCallback) {
        LocalBean bean = null;
        if (TextUtil.isNull(jsonObject) == false) {
            bean = new LocalBean();
            try {
                // If both keys are present, "packages" is read second and wins:
                // {"package":"a","packages":"b"} gives `packages` = "b".
                if (jsonObject.has("package")) {
                    bean.packages = jsonObject.get("package").getAsString();
                }

                if (jsonObject.has("packages")) {
                    bean.packages = jsonObject.get("packages").getAsString();
                }

                if (jsonObject.has("nameChs")) {
                    bean.nameChs = jsonObject.get("nameChs").getAsString();
                }

                if (jsonObject.has("nameCht")) {
                    bean.nameCht = jsonObject.get("nameCht").getAsString();
                }

                if (jsonObject.has("nameEn")) {
                    bean.nameEn = jsonObject.get("nameEn").getAsString();
                }

                if (jsonObject.has("shortChs")) {
                    bean.shortChs = jsonObject.get("shortChs").getAsString();
                }

                if (jsonObject.has("shortCht")) {
                    bean.shortCht = jsonObject.get("shortCht").getAsString();
                }

                if (jsonObject.has("shortEn")) {
                    bean.shortEn = jsonObject.get("shortEn").getAsString();
                }

                if (jsonObject.has("descriptionChs")) {
                    bean.descriptionChs = jsonObject.get("descriptionChs").getAsString();
                }

                if (jsonObject.has("descriptionCht")) {
                    bean.descriptionCht = jsonObject.get("descriptionCht").getAsString();
                }

                if (jsonObject.has("descriptionEn")) {
                    bean.descriptionEn = jsonObject.get("descriptionEn").getAsString();
                }

                if (jsonObject.has("hash")) {
                    bean.hash = jsonObject.get("hash").getAsString();
                }

                // A "language" value that is not an array is ignored and the empty default list is
                // kept. An array replaces the list, and a number element is stored as its text, so
                // [3,"en"] gives "3" and "en".
                if (jsonObject.has("language")) {
                    if (jsonObject.get("language").isJsonArray()) {
                        JsonArray jsonArray = jsonObject.get("language").getAsJsonArray();
                        bean.language = new ArrayList<String>();
                        for (int i = 0, length = jsonArray.size(); i < length; i++) {
                            bean.language.add(jsonArray.get(i).getAsString());
                        }
                    }
                }

                if (jsonObject.has("tagsChs")) {
                    if (jsonObject.get("tagsChs").isJsonArray()) {
                        JsonArray jsonArray = jsonObject.get("tagsChs").getAsJsonArray();
                        // The fresh list is assigned before the `TextUtil.isValidate` check, so an
                        // array that fails that check still leaves `tagsChs` empty.
                        bean.tagsChs = new ArrayList<String>();
                        if (TextUtil.isValidate(jsonArray)) {
                            for (int i = 0, length = jsonArray.size(); i < length; i++) {
                                bean.tagsChs.add(jsonArray.get(i).getAsString());
                            }
                        }
                    }
                }

                if (jsonObject.has("tagsEn")) {
                    if (jsonObject.get("tagsEn").isJsonArray()) {
                        JsonArray jsonArray = jsonObject.get("tagsEn").getAsJsonArray();
                        bean.tagsEn = new ArrayList<String>();
                        if (TextUtil.isValidate(jsonArray)) {
                            for (int i = 0, length = jsonArray.size(); i < length; i++) {
                                bean.tagsEn.add(jsonArray.get(i).getAsString());
                            }
                        }
                    }
                }

                // Same pattern as the tag lists: only a JSON array replaces the default, and each
                // element is stored through `getAsString`.
                if (jsonObject.has("replace")) {
                    if (jsonObject.get("replace").isJsonArray()) {
                        JsonArray jsonArray = jsonObject.get("replace").getAsJsonArray();
                        bean.replace = new ArrayList<String>();
                        if (TextUtil.isValidate(jsonArray)) {
                            for (int i = 0, length = jsonArray.size(); i < length; i++) {
                                bean.replace.add(jsonArray.get(i).getAsString());
                            }
                        }
                    }
                }

                if (jsonObject.has("column")) {
                    bean.column = jsonObject.get("column").getAsString();
                }

                // `getAsInt` accepts a number or a numeric string: "2" gives 2, and 2.7 is
                // truncated to 2. A value such as "yes" throws `NumberFormatException`, which is
                // caught below.
                if (jsonObject.has("need_display_text")) {
                    bean.need_display_text = jsonObject.get("need_display_text").getAsInt();
                }

                if (jsonObject.has("default_bubble")) {
                    bean.default_bubble = jsonObject.get("default_bubble").getAsInt();
                }

                if (jsonObject.has("addon_id")) {
                    bean.addon_id = jsonObject.get("addon_id").getAsInt();
                }

                if (jsonObject.has("status")) {
                    bean.status = jsonObject.get("status").getAsInt();
                }

                if (jsonObject.has("background")) {
                    bean.background = jsonObject.get("background").getAsString();
                }

                if (jsonObject.has("thumb_svg_url")) {
                    bean.thumb_svg_url = jsonObject.get("thumb_svg_url").getAsString();
                }

                if (jsonObject.has("thumbnail_url")) {
                    bean.thumbnail_url = jsonObject.get("thumbnail_url").getAsString();
                }

                if (jsonObject.has("resource_url")) {
                    bean.resource_url = jsonObject.get("resource_url").getAsString();
                }

                // `getAsLong` follows the same rules as `getAsInt`, but keeps values beyond the
                // int range.
                if (jsonObject.has("time")) {
                    bean.time = jsonObject.get("time").getAsLong();
                }

                // `isRecent` is never taken from the JSON; each parse that gets this far leaves it
                // at 0.
                bean.isRecent = 0;
            } catch (JsonSyntaxException | UnsupportedOperationException | NumberFormatException e) {
                // The callback is optional here; passing null just skips the notification.
                if (exceptionCallback != null) {
                    exceptionCallback.doException();
                }
            }
        }
        return bean;
    }

    /**
     * Always returns a list, never null. A top-level array gives one bean per element, and a
     * single object gives a one-element list. Any other element, such as a bare number, gives an
     * empty list. A syntax error is thrown by `parser.parse` before anything is added, so the list
     * is then empty and the callback runs once.
     */
    public static List<LocalBean> parseList(String json, IExceptionCallback exceptionCallback) {
        List<LocalBean> list = new ArrayList<LocalBean>();
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);
            if (TextUtil.isValidate(element)) {
                if (element instanceof JsonArray) {
                    JsonArray array = (JsonArray) element;
                    for (int i = 0, size = array.size(); i < size; i++) {
                        JsonObject obj = array.get(i).getAsJsonObject();
                        // Errors inside `parse` are handled there, so a bad element still adds a
                        // partly filled bean and the loop continues with the next one.
                        list.add(LocalBean.parse(obj, exceptionCallback));
                    }
                } else if (element instanceof JsonObject) {
                    JsonObject obj = (JsonObject) element;
                    list.add(LocalBean.parse(obj, exceptionCallback));
                }
            }
        } catch (JsonSyntaxException e) {
            if (exceptionCallback != null) {
                exceptionCallback.doException();
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order is the read order in `CREATOR`. A field added or moved on one side must
        // be matched on the other, or every later value lands in the wrong field.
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
        out.writeString(hash);
        // `writeList` stores the list size and then each element with a type tag, which `readList`
        // uses to rebuild the entries.
        out.writeList(language);
        out.writeList(tagsChs);
        out.writeString(column);
        out.writeString(background);
        out.writeString(resource_url);
        out.writeString(thumbnail_url);
        out.writeString(thumb_svg_url);
        out.writeInt(addon_id);
        out.writeInt(status);
        out.writeInt(isRecent);
        out.writeInt(need_display_text);
        out.writeLong(time);
    }

    public static final Parcelable.Creator<LocalBean> CREATOR =
            new Parcelable.Creator<LocalBean>() {
                public LocalBean createFromParcel(Parcel in) {
                    LocalBean bean = new LocalBean();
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
                    bean.hash = in.readString();
                    // `readList` appends to the list the constructor left empty, so the result
                    // holds only the parcelled entries.
                    in.readList(bean.language, LocalBean.class.getClassLoader());
                    in.readList(bean.tagsChs, LocalBean.class.getClassLoader());
                    bean.column = in.readString();
                    bean.background = in.readString();
                    bean.resource_url = in.readString();
                    bean.thumbnail_url = in.readString();
                    bean.thumb_svg_url = in.readString();
                    bean.addon_id = in.readInt();
                    bean.status = in.readInt();
                    bean.isRecent = in.readInt();
                    bean.need_display_text = in.readInt();
                    bean.time = in.readLong();
                    return bean;
                }

                public LocalBean[] newArray(int size) {
                    return new LocalBean[size];
                }
            };

    /**
     * Debug dump under the `TAG` prefix, one tab-indented field per line; a null field prints as
     * "null" through string concatenation.
     */
    public String toString() {
        return TAG + "===>" + "{" +
                "\n\tpackages:" + packages +
                "\n\tnameChs:" + nameChs +
                "\n\tnameCht:" + nameCht +
                "\n\tnameEn:" + nameEn +
                "\n\tshortChs:" + shortChs +
                "\n\tshortCht:" + shortCht +
                "\n\tshortEn:" + shortEn +
                "\n\tdescriptionChs:" + descriptionChs +
                "\n\tdescriptionCht:" + descriptionCht +
                "\n\tdescriptionEn:" + descriptionEn +
                "\n\thash:" + hash +
                "\n\taddon_id:" + addon_id +
                "\n\tresource_url:" + resource_url +
                "\n\tthumbnail_url:" + thumbnail_url +
                "\n\tthumb_svg_url:" + thumb_svg_url +
                "\n\tstatus:" + status +
                "\n\tneed_display_text:" + need_display_text +
                "\n}";
    }
}
