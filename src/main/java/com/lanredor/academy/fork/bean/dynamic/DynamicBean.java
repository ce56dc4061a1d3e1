/*
 * Models one activity feed entry: the users and follows involved, photos, an optional trend and
 * comment, a type string, creation text, an index and a time. Three type constants are declared
 * alongside. Single entries and JSON arrays of entries are built by
 * JsonParserUtil.deserializeByJson, and entries pass between components as Parcelables whose
 * nested lists and beans are written and read in one shared order. getStackTraceString renders a
 * throwable's trace as text, except for unknown-host failures.
 */
package com.lanredor.academy.fork.bean.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DynamicBean implements Parcelable {

    public static final String TAG = "DynamicBean";

    public static final String LikeType = "like";
    public static final String FollowType = "follow";
    public static final String CommentType = "comment";

    public List<DynamicUserBean> users;
    public List<DynamicUserBean> follows;
    public List<DynamicPhotoBean> photos;
    public DynamicTrendBean trend;
    public DynamicCommentBean comment;
    public String type;
    public String created_at;
    public int origin_index;

    public long time;

    /**
     * Returns null for content that TextUtil.isNull rejects or for malformed JSON. The callback is
     * called in the malformed case, so it must not be null.
     */
    public static DynamicBean parse(String content, IExceptionCallback iExceptionCallback) {

        DynamicBean dynamicBean;
        if (TextUtil.isNull(content)) {
            dynamicBean = null;
        } else {
            try {
                dynamicBean = JsonParserUtil.deserializeByJson(content,
                        new TypeToken<DynamicBean>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                iExceptionCallback.doException();
                dynamicBean = null;
            }
        }
        return dynamicBean;
    }

    /**
     * Follows the same rules as parse, but the TypeToken targets List<DynamicBean>, so a JSON
     * array yields the entries in array order.
     */
    public static List<DynamicBean> parseList(String content, IExceptionCallback iExceptionCallback) {

        List<DynamicBean> dynamicBeanList;
        if (TextUtil.isNull(content)) {
            dynamicBeanList = null;
        } else {
            try {
                dynamicBeanList = JsonParserUtil.deserializeByJson(content,
                        new TypeToken<List<DynamicBean>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                iExceptionCallback.doException();
                dynamicBeanList = null;
            }
        }
        return dynamicBeanList;
    }

    /**
     * Returns an empty string for null input; otherwise the full trace of tr, causes included, is
     * printed into a string.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // No trace when any cause in the chain is an unknown host.
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            // Walking getCause means a wrapped failure also counts; for example, an IOException
            // caused by an UnknownHostException returns an empty string.
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        // Flushing pushes all printed text into the StringWriter before it is read.
        pw.flush();
        return sw.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is type, created_at, users, follows, photos, comment, trend, origin_index,
        // time, which differs from the field declarations. createFromParcel must read in exactly
        // this order.
        dest.writeString(type);
        dest.writeString(created_at);
        dest.writeList(users);
        dest.writeList(follows);
        dest.writeList(photos);
        // A null comment or trend is written as null by writeParcelable and comes back as null
        // from readParcelable.
        dest.writeParcelable(comment, flags);
        dest.writeParcelable(trend, flags);
        dest.writeInt(origin_index);
        dest.writeLong(time);
    }
    public static final Creator<DynamicBean> CREATOR = new Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel source) {
            DynamicBean dynamicBean = new DynamicBean();
            dynamicBean.type = source.readString();
            dynamicBean.created_at = source.readString();
            // Each list is created before readList fills it, so all three lists are non-null after
            // unparcelling.
            dynamicBean.users = new ArrayList<>();
            source.readList(dynamicBean.users, DynamicBean.class.getClassLoader());
            dynamicBean.follows = new ArrayList<>();
            source.readList(dynamicBean.follows, DynamicBean.class.getClassLoader());
            dynamicBean.photos = new ArrayList<>();
            source.readList(dynamicBean.photos, DynamicBean.class.getClassLoader());
            dynamicBean.comment = source.readParcelable(DynamicBean.class.getClassLoader());
            dynamicBean.trend = source.readParcelable(DynamicBean.class.getClassLoader());
            dynamicBean.origin_index = source.readInt();
            dynamicBean.time = source.readLong();
            return dynamicBean;
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };
}
