package com.lanredor.academy.fork.bean.notification;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One notification. notification_type: 0 follow, 1 comment, 2 fork, 3 like, 4 friend joined,
 * 5 mention in a photo, 6 mention in a comment. description is a JSON string (CommentBean or
 * JoinBean); published_at is the paging cursor.
 */
public class NotificationBean {

    public int id;
    public int notification_type;
    public String friend_screen_name;
    public String friend_avatar;
    /**
     * Gson leaves this as plain text, so the nested CommentBean or JoinBean JSON needs a second
     * parse chosen by notification_type.
     */
    public String description;
    public String photo_final;
    public int photo_id;
    public boolean is_following;
    public long published_at;
    public String created_at;

    /**
     * Returns null for an invalid string and for malformed JSON, the latter after
     * exceptionCallback runs, so callers must handle null either way.
     */
    public static NotificationBean parse(String jsonString, IExceptionCallback exceptionCallback) {
        NotificationBean result = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            result = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<NotificationBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return result;
    }

    /**
     * Same contract as parse, for a JSON array of notifications.
     */
    public static List<NotificationBean> parseList(String jsonString, IExceptionCallback exceptionCallback) {
        List<NotificationBean> result = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            result = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<List<NotificationBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return result;
    }
}
