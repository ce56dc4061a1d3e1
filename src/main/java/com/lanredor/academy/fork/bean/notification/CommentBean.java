/*
 * Holds a comment's text and the screen name it is addressed to, built either from JSON through
 * parse or from a parcel through CREATOR. Both strings are written and read in the same order,
 * comment first.
 */
package com.lanredor.academy.fork.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CommentBean implements Parcelable {

    public String comment;
    public String comment_to_screen_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment);
        dest.writeString(comment_to_screen_name);
    }

    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            // No Parcel constructor exists, so the no-arg instance is filled field by field in
            // writeToParcel order.
            CommentBean commentBean = new CommentBean();
            commentBean.comment = source.readString();
            commentBean.comment_to_screen_name = source.readString();
            return commentBean;
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };


    /**
     * Returns null when TextUtil.isValidate rejects the text or the JSON is malformed. ex is
     * called unchecked, so it must be non-null whenever parsing can fail. Exceptions other than
     * JsonSyntaxException are not caught and reach the caller.
     */
    public static CommentBean parse(String jsonString, IExceptionCallback ex) {
        CommentBean commentBean = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            Type type = new TypeToken<CommentBean>() {
            }.getType();
            commentBean = JsonParserUtil.deserializeByJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            ex.doException();
        }
        return commentBean;
    }
}
