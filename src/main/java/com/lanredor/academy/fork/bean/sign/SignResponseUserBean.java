/*
 * Models the user record returned on sign-in or sign-up: profile text, linked social account
 * fields, counters, showcase photos and an access token. parse and parseList build it from JSON.
 * writeToParcel and CREATOR move it through a Parcel in one fixed field order. equals and hashCode
 * make identity depend on screen_name alone. SignUpResponseBean nests this class, so any change to
 * this parcel layout also changes that bean's parcel.
 */
package com.lanredor.academy.fork.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.photo.ShowcasePhotoBean;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SignResponseUserBean implements Parcelable {

    public int id;
    public String screen_name;
    public String avatar;
    /**
     * Declared as List<Object>, so each element goes through Parcel's generic value writing and is
     * rebuilt with this class's loader.
     */
    public List<Object> silence_ids;
    public String signature;
    public String email;
    public int gender;
    public String register_source;
    public String reset_password_at;
    public String twitter_graph;
    public String twitter_id;
    public String twitter_name;
    public String twitter_screen_name;
    public String facebook_graph;
    public String facebook_id;
    public String facebook_screen_name;
    public String website;
    public String weibo_graph;
    public String weibo_id;
    public String weibo_screen_name;
    public String deactive;
    public String last_sign_in_at;
    public String created_at;
    public String updated_at;
    public boolean be_followed;
    public boolean is_following;
    public int photos_count;
    public int followers_count;
    public int following_count;
    public int last_notification_id;
    public String lower_case_name;
    public List<ShowcasePhotoBean> showcase_photos;
    public String phone_number;
    public String access_token;

    /**
     * Returns null without parsing when TextUtil.isValidate rejects the input. A
     * JsonSyntaxException calls callback.doException() and null is returned; other runtime
     * exceptions propagate.
     */
    public static SignResponseUserBean parse(String normalStr,IExceptionCallback callback){
        SignResponseUserBean result = null;
        if(!TextUtil.isValidate(normalStr)) return result;
        Type type = new TypeToken<SignResponseUserBean>(){}.getType();
        try{
            result = JsonParserUtil.deserializeByJson(normalStr, type);
        }
        catch(JsonSyntaxException e){
            callback.doException();
        }
        return result;
    }

    /**
     * Parses a JSON array of users; the TypeToken carries List<SignResponseUserBean> so the
     * element type is not erased. Rejected input and syntax errors both return null, the latter
     * after callback.doException().
     */
    public static List<SignResponseUserBean> parseList(String normalStr,IExceptionCallback callback){
        List<SignResponseUserBean> result = null;
        if(!TextUtil.isValidate(normalStr)) return result;
        Type type = new TypeToken<List<SignResponseUserBean>>(){}.getType();
        try{
            result = JsonParserUtil.deserializeByJson(normalStr,type);
        }
        catch(JsonSyntaxException e){
            callback.doException();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below has a matching read at the same position in createFromParcel. A new
        // field must be inserted at the same spot in both methods, or every later read picks up
        // the wrong value.
        dest.writeInt(this.id);
        dest.writeString(this.screen_name);
        dest.writeString(this.avatar);
        dest.writeList(this.silence_ids);
        dest.writeString(this.signature);
        dest.writeString(this.email);
        dest.writeInt(this.gender);
        dest.writeString(this.register_source);
        dest.writeString(this.reset_password_at);
        dest.writeString(this.twitter_graph);
        dest.writeString(this.twitter_id);
        dest.writeString(this.twitter_name);
        dest.writeString(this.twitter_screen_name);
        dest.writeString(this.facebook_graph);
        dest.writeString(this.facebook_id);
        dest.writeString(this.facebook_screen_name);
        dest.writeString(this.website);
        dest.writeString(this.weibo_graph);
        dest.writeString(this.weibo_id);
        dest.writeString(this.weibo_screen_name);
        dest.writeString(this.deactive);
        dest.writeString(this.last_sign_in_at);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        // be_followed and is_following are packed into one two-element array. The reader allocates
        // exactly two slots because Parcel.readBooleanArray rejects an array whose length differs
        // from the written one.
        dest.writeBooleanArray(new boolean[]{this.be_followed, this.is_following});
        dest.writeInt(this.photos_count);
        dest.writeInt(this.followers_count);
        dest.writeInt(this.following_count);
        dest.writeInt(this.last_notification_id);
        dest.writeString(this.lower_case_name);
        // writeList stores each ShowcasePhotoBean as a Parcelable value tagged with its class
        // name. readList later resolves that name through the supplied class loader.
        dest.writeList(this.showcase_photos);
        dest.writeString(this.phone_number);
        dest.writeString(this.access_token);
    }

    public static final Parcelable.Creator<SignResponseUserBean> CREATOR = new Parcelable.Creator<SignResponseUserBean>() {
        public SignResponseUserBean createFromParcel(Parcel source) {
            SignResponseUserBean instance = new SignResponseUserBean();
            instance.id = source.readInt();
            instance.screen_name = source.readString();
            instance.avatar = source.readString();
            // readList appends into an existing list, so a fresh ArrayList is created before each
            // read. A null list written by writeList comes back as this empty list, not as null.
            instance.silence_ids = new ArrayList();
            source.readList(instance.silence_ids, SignResponseUserBean.class.getClassLoader());
            instance.signature = source.readString();
            instance.email = source.readString();
            instance.gender = source.readInt();
            instance.register_source = source.readString();
            instance.reset_password_at = source.readString();
            instance.twitter_graph = source.readString();
            instance.twitter_id = source.readString();
            instance.twitter_name = source.readString();
            instance.twitter_screen_name = source.readString();
            instance.facebook_graph = source.readString();
            instance.facebook_id = source.readString();
            instance.facebook_screen_name = source.readString();
            instance.website = source.readString();
            instance.weibo_graph = source.readString();
            instance.weibo_id = source.readString();
            instance.weibo_screen_name = source.readString();
            instance.deactive = source.readString();
            instance.last_sign_in_at = source.readString();
            instance.created_at = source.readString();
            instance.updated_at = source.readString();
            boolean[] booleans = new boolean[2];
            source.readBooleanArray(booleans);
            instance.be_followed = booleans[0];
            instance.is_following = booleans[1];
            instance.photos_count = source.readInt();
            instance.followers_count = source.readInt();
            instance.following_count = source.readInt();
            instance.last_notification_id = source.readInt();
            instance.lower_case_name = source.readString();
            instance.showcase_photos = new ArrayList();
            source.readList(instance.showcase_photos,SignResponseUserBean.class.getClassLoader());
            instance.phone_number = source.readString();
            instance.access_token = source.readString();
            return instance;
        }

        public SignResponseUserBean[] newArray(int size) {
            return new SignResponseUserBean[size];
        }
    };

    /**
     * Two beans are equal when both are SignResponseUserBean and their screen_name strings match;
     * id, token and every other field are ignored. For example, two records with different ids but
     * the same screen_name collapse to one entry in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SignResponseUserBean && this.screen_name.equals(((SignResponseUserBean) o).screen_name))
            return true;
        else
            return false;
    }

    /**
     * Hashes screen_name only, matching equals, so equal beans always produce the same hash code.
     */
    @Override
    public int hashCode() {
        return this.screen_name.hashCode();
    }
}
