/*
 * Holds per-category notification counters (follow, comment, fork, like, join and two kinds of
 * mention) parsed from a JSON response and passed between components as a Parcelable. All seven
 * values are ints written in declaration order, and CREATOR reads them back in that same order
 * into a fresh instance. The field list, writeToParcel and createFromParcel must therefore change
 * together.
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

public class NotificationCountBean implements Parcelable {

    public int follow;
    public int comment;
    public int fork;
    public int like;
    public int join;
    public int photo_mention;
    public int comment_mention;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven ints are written back to back with no markers; reading one fewer or in another
        // order silently shifts every later counter.
        dest.writeInt(follow);
        dest.writeInt(comment);
        dest.writeInt(fork);
        dest.writeInt(like);
        dest.writeInt(join);
        dest.writeInt(photo_mention);
        dest.writeInt(comment_mention);
    }

    public static final Creator<NotificationCountBean> CREATOR = new Creator<NotificationCountBean>() {
        @Override
        public NotificationCountBean createFromParcel(Parcel source) {
            NotificationCountBean notificationCountBean = new NotificationCountBean();
            notificationCountBean.follow = source.readInt();
            notificationCountBean.comment = source.readInt();
            notificationCountBean.fork = source.readInt();
            notificationCountBean.like = source.readInt();
            notificationCountBean.join = source.readInt();
            notificationCountBean.photo_mention = source.readInt();
            notificationCountBean.comment_mention = source.readInt();
            return notificationCountBean;
        }

        @Override
        public NotificationCountBean[] newArray(int size) {
            return new NotificationCountBean[size];
        }
    };

    /**
     * Returns null for text that TextUtil.isValidate rejects and for malformed JSON, after calling
     * ex, which must be non-null. Only JsonSyntaxException is caught; any other exception from
     * deserializeByJson reaches the caller.
     */
    public static NotificationCountBean parse(String jsonString, IExceptionCallback ex) {
        NotificationCountBean notificationCountBean = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            Type type = new TypeToken<NotificationCountBean>() {
            }.getType();
            notificationCountBean = JsonParserUtil.deserializeByJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            ex.doException();
        }
        return notificationCountBean;
    }


}
