/*
 * Groups a list of forked TimelineBeans with the original entry and the entry this fork came from.
 * It is parsed from JSON through Gson type tokens and sent as a Parcelable. Both parse methods
 * return null when TextUtil.isNull rejects the input or when the JSON is malformed, and call the
 * callback only when the JSON is malformed. The Parcel order is the list first, then original,
 * then fork_from.
 */
package com.lanredor.academy.fork.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ForksBean implements Parcelable {

    public List<TimelineBean> forks;
    public TimelineBean original;
    public TimelineBean fork_from;

    /**
     * Returns null without parsing when TextUtil.isNull(json) is true. Only a JsonSyntaxException
     * is caught and passed to the callback.
     */
    public static ForksBean parse(String json,IExceptionCallback callback){
        ForksBean data = null;
        if(TextUtil.isNull(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<ForksBean>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    /**
     * Expects a JSON array of these groups; it is otherwise the same as parse.
     */
    public static List<ForksBean> parseList(String json,IExceptionCallback callback){
        List<ForksBean> data = null;
        if(TextUtil.isNull(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<List<ForksBean>>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    public ForksBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The list is written with writeList, which tags each element's type. The two single
        // entries follow as parcelables and must be read back in this same order.
        out.writeList(forks);
        out.writeParcelable(original, flags);
        out.writeParcelable(fork_from, flags);
    }

    public static final Parcelable.Creator<ForksBean> CREATOR = new Parcelable.Creator<ForksBean>() {
        @Override
        public ForksBean createFromParcel(Parcel in) {
            ForksBean forksBean = new ForksBean();
            forksBean.forks = new ArrayList<TimelineBean>();
            // readList appends into the new ArrayList using ForksBean's class loader to load the
            // element classes.
            in.readList(forksBean.forks, ForksBean.class.getClassLoader());
            // Both single entries are resolved with TimelineBean's class loader, and original is
            // read before fork_from to match the write order.
            forksBean.original = in.readParcelable(TimelineBean.class.getClassLoader());
            forksBean.fork_from = in.readParcelable(TimelineBean.class.getClassLoader());
            return forksBean;
        }

        @Override
        public ForksBean[] newArray(int size) {
            return new ForksBean[size];
        }
    };
}
