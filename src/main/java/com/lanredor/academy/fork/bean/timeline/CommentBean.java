/*
 * Represents one comment on a photo, optionally as a reply to another comment. It carries author
 * and reply-target details, timestamps, follow flags and a secrecy flag. It is read from JSON with
 * Gson and sent as a Parcelable, and the class also declares Serializable and Cloneable. Both
 * parse methods guard with !TextUtil.isValidate(json) instead of TextUtil.isNull, and return null
 * when the input is rejected or the JSON is malformed.
 */
package com.lanredor.academy.fork.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class CommentBean implements Parcelable, Serializable, Cloneable{
	
	public int id;
	public int user_id;
	public int photo_id;
	/**
	 * 回复评论ID
	 */
	public int comment_to_id;
	public String text;
	/**
	 * 回复评论的头像
	 */
	public String comment_to_avatar;
	/**
	 * 回复评论用户的名字
	 */
	public String comment_to_screen_name;
	/**
	 * 用户头像的Url
	 */
	public String user_avatar;
	/**
	 * 用户的名字
	 */
	public String user_screen_name;
	public String created_at;
	public String updated_at;
	/**
	 * 用户是否关注了回复评论用户
	 */
	public boolean is_following;
	/**
	 * 回复评论用户是否关注了用户
	 */
	public boolean be_followed;
	/**
	 * 是否为私密评论
	 */
	public boolean is_secret;
	/**
	 * 发布时间的时间戳
	 */
	public long published_at;

	/**
	 * Parsing is skipped when TextUtil.isValidate(json) is false. Only JsonSyntaxException is
	 * caught; the callback runs and null is returned.
	 */
	public static CommentBean parse(String json,IExceptionCallback callback){
		CommentBean data = null;
		if(!TextUtil.isValidate(json)) {
			data = null;
		}else {
			try {
				Type listType = new TypeToken<CommentBean>() {}.getType();
				data = JsonParserUtil.deserializeByJson(json,listType);
			} catch (JsonSyntaxException e) {
				callback.doException();
			}
		}
		return data;
	}

	/**
	 * Expects a JSON array of comments; it uses the same guard and error handling as parse.
	 */
	public static List<CommentBean> parseList(String json,IExceptionCallback callback){
		List<CommentBean> data = null;
		if(!TextUtil.isValidate(json)) {
			data = null;
		}else {
			try {
				Type listType = new TypeToken<List<CommentBean>>() {}.getType();
				data = JsonParserUtil.deserializeByJson(json,listType);
			} catch (JsonSyntaxException e) {
				callback.doException();
			}
		}
		return data;
	}


	public CommentBean() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel layout is four ints, seven strings, three flag bytes and finally the
		// published_at long. The Parcel constructor reads in this same sequence, so a change in
		// one must be matched in the other.
		dest.writeInt(this.id);
		dest.writeInt(this.user_id);
		dest.writeInt(this.photo_id);
		dest.writeInt(this.comment_to_id);
		dest.writeString(this.text);
		dest.writeString(this.comment_to_avatar);
		dest.writeString(this.comment_to_screen_name);
		dest.writeString(this.user_avatar);
		dest.writeString(this.user_screen_name);
		dest.writeString(this.created_at);
		dest.writeString(this.updated_at);
		dest.writeByte(this.is_following ? (byte) 1 : (byte) 0);
		dest.writeByte(this.be_followed ? (byte) 1 : (byte) 0);
		dest.writeByte(this.is_secret ? (byte) 1 : (byte) 0);
		dest.writeLong(this.published_at);
	}

	protected CommentBean(Parcel in) {
		this.id = in.readInt();
		this.user_id = in.readInt();
		this.photo_id = in.readInt();
		this.comment_to_id = in.readInt();
		this.text = in.readString();
		this.comment_to_avatar = in.readString();
		this.comment_to_screen_name = in.readString();
		this.user_avatar = in.readString();
		this.user_screen_name = in.readString();
		this.created_at = in.readString();
		this.updated_at = in.readString();
		// The three flags come back in the order is_following, be_followed, is_secret; any nonzero
		// byte means true.
		this.is_following = in.readByte() != 0;
		this.be_followed = in.readByte() != 0;
		this.is_secret = in.readByte() != 0;
		this.published_at = in.readLong();
	}

	public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
		@Override
		public CommentBean createFromParcel(Parcel source) {
			return new CommentBean(source);
		}

		@Override
		public CommentBean[] newArray(int size) {
			return new CommentBean[size];
		}
	};
}
