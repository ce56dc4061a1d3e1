/*
 * Wraps one CommentBean together with a comment count, parsed from a single JSON object and
 * sendable as a Parcelable. parse returns null when TextUtil.isValidate rejects the input or when
 * the JSON is malformed, and calls the callback only when the JSON is malformed. The nested
 * comment is written first and the count second, and the creator reads them back in that order.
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

public class CommentResponseBean implements Parcelable {

    public CommentBean comment;
    public int comments_count;

    /**
     * There is no list variant here; the JSON must be a single object. A JsonSyntaxException
     * triggers the callback and returns null.
     */
    public static CommentResponseBean parse(String json,IExceptionCallback callback){
        CommentResponseBean data = null;
        if(!TextUtil.isValidate(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<CommentResponseBean>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    public CommentResponseBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable stores the comment's class name before its data, so readParcelable can
        // find CommentBean.CREATOR through the given class loader.
        out.writeParcelable(comment, flags);
        out.writeInt(comments_count);
    }

    public static final Parcelable.Creator<CommentResponseBean> CREATOR = new Parcelable.Creator<CommentResponseBean>() {
        @Override
        public CommentResponseBean createFromParcel(Parcel in) {
            CommentResponseBean commentResponseBean = new CommentResponseBean();
            // Uses this class's loader to resolve the nested CommentBean; the count is read only
            // after the comment.
            commentResponseBean.comment = in.readParcelable(CommentResponseBean.class.getClassLoader());
            commentResponseBean.comments_count = in.readInt();
            return commentResponseBean;
        }

        @Override
        public CommentResponseBean[] newArray(int size) {
            return new CommentResponseBean[size];
        }
    };
}
