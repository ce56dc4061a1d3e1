/*
 * Describes a suggested account, with profile text, counters, ids and names from other services,
 * and a list of showcase photos. parse and parseList fill it from JSON through JsonParserUtil.
 * Many fields are typed Object and carry no fixed type, so code that reads them has to check the
 * runtime type first. Android unpacks instances through CREATOR and the protected Parcel
 * constructor.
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
import java.util.List;

public class SuggestFollowBean implements Parcelable {

    public int id;
    public String screen_name;
    public String lower_case_name;
    public String signature;
    public String email;
    public String avatar;
    public String created_at;
    public String last_sign_in_at;
    public String updated_at;
    public Object is_following;
    public Object be_followed;
    public Object phone_number;
    public int gender;
    public int login_type;
    public Object weibo_id;
    public Object weibo_screen_name;
    public Object weibo_graph;
    public Object register_source;
    public Object facebook_id;
    public Object facebook_screen_name;
    public Object facebook_graph;
    public Object twitter_id;
    public Object twitter_name;
    public Object twitter_screen_name;
    public Object twitter_graph;
    public int last_notification_id;
    public String recommend_signature;
    public Object website;
    public Object deactive;
    public long published_at;
    public int photos_count;
    public String cover_url;
    public Object silence_ids;
    public int following_count;
    public int followers_count;
    public List<ShowcasePhotosEntity> showcase_photos;

    /**
     * Unlike LikeBean and SocialSuggestBean, the guard here is TextUtil.isNull and not
     * TextUtil.isValidate. The method returns null when that check holds, and also after
     * doException has handled a JsonSyntaxException.
     */
    public static SuggestFollowBean parse(String jsonData, IExceptionCallback iExceptionCallback) {
        if (TextUtil.isNull(jsonData))
            return null;
        SuggestFollowBean suggestFollowBean = null;
        try {
            Type token = new TypeToken<SuggestFollowBean>() {
            }.getType();
            suggestFollowBean = (SuggestFollowBean) JsonParserUtil.deserializeByJson(jsonData, token);
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return suggestFollowBean;
    }

    /**
     * Parses a JSON array with the same null and error rules as parse. The TypeToken for
     * List<SuggestFollowBean> keeps the element type available at runtime, so each array item
     * becomes a SuggestFollowBean.
     */
    public static List<SuggestFollowBean> parseList(String jsonData, IExceptionCallback iExceptionCallback) {
        if (TextUtil.isNull(jsonData))
            return null;
        List<SuggestFollowBean> suggestFollowBeens = null;
        try {
            Type token = new TypeToken<List<SuggestFollowBean>>() {
            }.getType();
            suggestFollowBeens = (List<SuggestFollowBean>) JsonParserUtil.deserializeByJson(jsonData, token);
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return suggestFollowBeens;
    }

    /**
     * One showcase photo nested inside the suggestion. It implements neither Parcelable nor
     * Serializable and is filled through its public fields, and its id is a String while the outer
     * id is an int.
     */
    public static class ShowcasePhotosEntity {

        public String id;
        public long published_at;
        public int photos_count;
        public String final_picture_url;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected SuggestFollowBean(Parcel in) {

    }

    /**
     * Android finds this static field by the name CREATOR when it unpacks a SuggestFollowBean from
     * a Parcel, and newArray supplies typed arrays for parcelled arrays.
     */
    public static final Creator<SuggestFollowBean> CREATOR = new Creator<SuggestFollowBean>() {
        @Override
        public SuggestFollowBean createFromParcel(Parcel in) {
            return new SuggestFollowBean(in);
        }

        @Override
        public SuggestFollowBean[] newArray(int size) {
            return new SuggestFollowBean[size];
        }
    };
}
