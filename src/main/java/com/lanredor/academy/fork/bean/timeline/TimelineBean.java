/*
 * Models a timeline post: a main picture with optional additional_photos, each itself a
 * TimelineBean, plus its forks, likes, comments, tags and its like, follow and favorite flags.
 * Static helpers parse posts from JSON, count pictures and copy hone into htwo for posts whose
 * fork_from_id is not positive. Other helpers build ordered FrescoPhotoInfo lists from the post,
 * its fork_from and GlobalHelper's avatar, passing 1000 for pictures and 100 for avatars.
 * writeToParcel and the Parcel constructor pack every field in one matching order and unpack
 * nested beans through their CREATORs.
 */
package com.lanredor.academy.fork.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.notification.NotificationBean;
import com.lanredor.academy.fork.bean.tag.TagNameBean;
import com.lanredor.academy.fork.bean.tag.UserTagBean;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.fresco.download.FrescoPhotoInfo;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimelineBean implements Parcelable, Serializable, Cloneable {

    /**
     * Sets text to an empty string so that a bean built here, including one from toTimelineBean,
     * starts with non-null text.
     */
    public TimelineBean() {
        text = "";
    }

    public List<UserTagBean> user_tags;

    public List<TagNameBean> recommend_user_tags;

    /**
     * Extra pictures of the post reuse this class. The helpers below read only their
     * final_picture_url, hone, htwo and fork_from_id, one level deep, while parcelling recurses
     * through CREATOR.
     */
    public List<TimelineBean> additional_photos;
    public List<ForkBean> hot_forks;
    public List<ForkBean> friends_forks;
    public List<LikeBean> timeline_likes;
    public List<CommentBean> timeline_comments;
    public ForkBean original;
    public int user_id;
    public int is_publish;
    public int unmodified;
    public int sensored;
    public int fork_from_id;
    public String original_photo_url;
    public String created_at;
    public String updated_at;
    public String user_avatar;
    public String user_screen_name;
    public int original_id;
    public int likes_count;
    public int forks_count;
    public int comments_count;
    public int id;
    public String text;
    public String final_picture_url;
    public String vector_url;
    public String hone;
    public String htwo;
    public String filter_id;
    public String sticker_ids;
    public boolean is_liked;
    public boolean is_following;
    public boolean be_followed;
    public boolean forkable;
    public ForkBean fork_from;
    public String uuid;
    public float filter_strongness;
    public long published_at;
    public int story_id;
    public int story_fork_from_id;
    public int story_original_id;
    public int story_unmodified;
    public int frame_id;
    public boolean is_favorited;
    public boolean only_self_visible;

    /**
     * Returns null when TextUtil.isNull holds for jsonData. It also returns null after a
     * JsonSyntaxException, once doException has run.
     */
    public static TimelineBean parse(String jsonData, IExceptionCallback iExceptionCallback) {
        if (TextUtil.isNull(jsonData))
            return null;
        TimelineBean timelineBean = null;
        try {
            java.lang.reflect.Type token = new TypeToken<TimelineBean>() {
            }.getType();
            timelineBean = (TimelineBean) JsonParserUtil.deserializeByJson(jsonData, token);
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return timelineBean;
    }

    /**
     * Follows the same contract as parse for a JSON array. The TypeToken keeps the
     * List<TimelineBean> element type available at runtime.
     */
    public static List<TimelineBean> parseList(String jsonData, IExceptionCallback iExceptionCallback) {
        if (TextUtil.isNull(jsonData))
            return null;
        List<TimelineBean> timelineBeanList = null;
        try {
            java.lang.reflect.Type token = new TypeToken<List<TimelineBean>>() {
            }.getType();
            timelineBeanList = (List<TimelineBean>) JsonParserUtil.deserializeByJson(jsonData, token);
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return timelineBeanList;
    }

    /**
     * Returns null when TextUtil.isNull holds for the notification. Otherwise it builds a minimal
     * bean that carries photo_final as final_picture_url, with text "" from the constructor and
     * every other field at its default, so id is 0.
     */
    public static TimelineBean toTimelineBean(NotificationBean notificationBean) {
        if (TextUtil.isNull(notificationBean))
            return null;
        TimelineBean timelineBean = new TimelineBean();
        timelineBean.final_picture_url = notificationBean.photo_final;
        return timelineBean;
    }

    /**
     * Counts the main picture plus any additional_photos. A bean with two additional photos gives
     * 1 + 2 = 3, and a null list gives 1. A bean for which TextUtil.isNull holds gives 0.
     */
    public static int getPhotoCount(TimelineBean timelineBean) {
        if (TextUtil.isNull(timelineBean))
            return 0;
        int result = 1;
        if (timelineBean.additional_photos != null)
            result += timelineBean.additional_photos.size();
        return result;
    }

    /**
     * Changes the passed bean in place and returns the same reference, and null stays null. For
     * the bean and for each entry of additional_photos whose fork_from_id is 0 or negative, htwo
     * is overwritten with that entry's hone. Example: fork_from_id 0 with hone "a" yields htwo
     * "a". Entries with a positive fork_from_id, such as 7, keep the htwo they already had.
     */
    public static TimelineBean getTimelineBeanForHash(TimelineBean timelineBean) {
        if (timelineBean != null) {
            if (timelineBean.fork_from_id <= 0) {
                timelineBean.htwo = timelineBean.hone;
            }
            if (timelineBean.additional_photos != null) {
                for (int i = 0; i < timelineBean.additional_photos.size(); i++) {
                    TimelineBean item = timelineBean.additional_photos.get(i);
                    if (item.fork_from_id <= 0) {
                        timelineBean.additional_photos.get(i).htwo = item.hone;
                    }
                }
            }
        }
        return timelineBean;
    }

    public static FrescoPhotoInfo firstFinalPhotoUrl(TimelineBean timelineBean) {
        // Wraps only the main picture URL, with the value 1000. A null bean gives null.
        return null == timelineBean ? null : new FrescoPhotoInfo(timelineBean.final_picture_url, 1000);
    }

    /**
     * Builds the list in a fixed order. First comes the main picture (1000), then GlobalHelper's
     * avatar (100) if TextUtil.isValidate accepts it, then each additional photo (1000). With a
     * valid avatar and two additional photos the list holds 4 entries. The bean's own user_avatar
     * and fork_from are not read here.
     */
    public static List<FrescoPhotoInfo> allPhotoUrlWithOutHeaderInfo(TimelineBean timelineBean) {
        if (timelineBean == null)
            return null;

        List<FrescoPhotoInfo> frescoPhotoInfoList = new ArrayList<>();

        frescoPhotoInfoList.add(new FrescoPhotoInfo(timelineBean.final_picture_url, 1000));

        if (TextUtil.isValidate(GlobalHelper.getUserAvatar())) {
            frescoPhotoInfoList.add(new FrescoPhotoInfo(GlobalHelper.getUserAvatar(), 100));
        }

        if (timelineBean.additional_photos != null) {
            for (int i = 0; i < timelineBean.additional_photos.size(); i++) {
                TimelineBean item = timelineBean.additional_photos.get(i);
                frescoPhotoInfoList.add(new FrescoPhotoInfo(item.final_picture_url, 1000));
            }
        }
        return frescoPhotoInfoList;
    }

    /**
     * Adds avatars from the post itself. The order is the main picture, the bean's user_avatar if
     * valid, GlobalHelper's avatar unless it equals user_avatar, fork_from's user_avatar if valid,
     * then the additional photos. Example: user_avatar A, GlobalHelper avatar A, fork_from avatar
     * F and one additional photo give main, A, F, extra, which is 4 entries.
     */
    public static List<FrescoPhotoInfo> allPhotoUrlWithHeaderInfo(TimelineBean timelineBean) {
        if (timelineBean == null)
            return null;

        List<FrescoPhotoInfo> frescoPhotoInfoList = new ArrayList<>();

        frescoPhotoInfoList.add(new FrescoPhotoInfo(timelineBean.final_picture_url, 1000));
        if (TextUtil.isValidate(timelineBean.user_avatar)) {
            frescoPhotoInfoList.add(new FrescoPhotoInfo(timelineBean.user_avatar, 100));
        }
        // The equals check skips GlobalHelper's avatar when it is the same URL already added from
        // user_avatar.
        if (TextUtil.isValidate(GlobalHelper.getUserAvatar()) && !GlobalHelper.getUserAvatar().equals(timelineBean.user_avatar)) {
            frescoPhotoInfoList.add(new FrescoPhotoInfo(GlobalHelper.getUserAvatar(), 100));
        }
        // fork_from's avatar is compared only with GlobalHelper's avatar. When GlobalHelper's
        // avatar is not valid, no comparison is made and only the validity of fork_from's avatar
        // decides.
        if (timelineBean.fork_from != null) {
            if (TextUtil.isValidate(GlobalHelper.getUserAvatar())) {
                if (!GlobalHelper.getUserAvatar().equals(timelineBean.fork_from.user_avatar) && TextUtil.isValidate(timelineBean.fork_from.user_avatar)) {
                    frescoPhotoInfoList.add(new FrescoPhotoInfo(timelineBean.fork_from.user_avatar, 100));
                }
            } else {
                if (TextUtil.isValidate(timelineBean.fork_from.user_avatar))
                    frescoPhotoInfoList.add(new FrescoPhotoInfo(timelineBean.fork_from.user_avatar, 100));
            }
        }

        if (timelineBean.additional_photos != null) {
            for (int i = 0; i < timelineBean.additional_photos.size(); i++) {
                TimelineBean item = timelineBean.additional_photos.get(i);
                frescoPhotoInfoList.add(new FrescoPhotoInfo(item.final_picture_url, 1000));
            }
        }
        return frescoPhotoInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, and the Parcel constructor reads the same sequence. A
        // field added or moved here must be added or moved there at the same position, or every
        // later value lands in the wrong field.
        dest.writeTypedList(this.additional_photos);
        dest.writeTypedList(this.hot_forks);
        dest.writeTypedList(this.friends_forks);
        dest.writeTypedList(this.timeline_likes);
        dest.writeTypedList(this.timeline_comments);
        // writeParcelable records the ForkBean class name before its data. A null original or
        // fork_from is written as a null marker and is read back as null.
        dest.writeParcelable(this.original, 0);
        dest.writeInt(this.user_id);
        dest.writeInt(this.is_publish);
        dest.writeInt(this.unmodified);
        dest.writeInt(this.sensored);
        dest.writeInt(this.fork_from_id);
        dest.writeString(this.original_photo_url);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.user_avatar);
        dest.writeString(this.user_screen_name);
        dest.writeInt(this.original_id);
        dest.writeInt(this.likes_count);
        dest.writeInt(this.forks_count);
        dest.writeInt(this.comments_count);
        dest.writeInt(this.id);
        dest.writeString(this.text);
        dest.writeString(this.final_picture_url);
        dest.writeString(this.vector_url);
        dest.writeString(this.hone);
        dest.writeString(this.htwo);
        dest.writeString(this.filter_id);
        dest.writeString(this.sticker_ids);
        // The four flags are stored as one byte each, 1 or 0. The reader treats any nonzero byte
        // as true.
        dest.writeByte(is_liked ? (byte) 1 : (byte) 0);
        dest.writeByte(is_following ? (byte) 1 : (byte) 0);
        dest.writeByte(be_followed ? (byte) 1 : (byte) 0);
        dest.writeByte(forkable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.fork_from, 0);
        dest.writeString(this.uuid);
        dest.writeFloat(this.filter_strongness);
        dest.writeLong(this.published_at);
        dest.writeInt(this.story_id);
        dest.writeInt(this.story_fork_from_id);
        dest.writeInt(this.story_original_id);
        dest.writeInt(this.story_unmodified);
        dest.writeInt(this.frame_id);
        // user_tags and recommend_user_tags are written after frame_id even though they are
        // declared first, and the reader mirrors this order.
        dest.writeTypedList(this.user_tags);
        dest.writeTypedList(this.recommend_user_tags);
        dest.writeByte(this.is_favorited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.only_self_visible ? (byte) 1 : (byte) 0);
    }

    protected TimelineBean(Parcel in) {
        this.text = "";
        // additional_photos is rebuilt with this class's own CREATOR, so nested posts are unpacked
        // through this same constructor.
        this.additional_photos = in.createTypedArrayList(TimelineBean.CREATOR);
        this.hot_forks = in.createTypedArrayList(ForkBean.CREATOR);
        this.friends_forks = in.createTypedArrayList(ForkBean.CREATOR);
        this.timeline_likes = in.createTypedArrayList(LikeBean.CREATOR);
        this.timeline_comments = in.createTypedArrayList(CommentBean.CREATOR);
        // The ForkBean class loader lets readParcelable resolve ForkBean and its CREATOR.
        this.original = in.readParcelable(ForkBean.class.getClassLoader());
        this.user_id = in.readInt();
        this.is_publish = in.readInt();
        this.unmodified = in.readInt();
        this.sensored = in.readInt();
        this.fork_from_id = in.readInt();
        this.original_photo_url = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.user_avatar = in.readString();
        this.user_screen_name = in.readString();
        this.original_id = in.readInt();
        this.likes_count = in.readInt();
        this.forks_count = in.readInt();
        this.comments_count = in.readInt();
        this.id = in.readInt();
        this.text = in.readString();
        this.final_picture_url = in.readString();
        this.vector_url = in.readString();
        this.hone = in.readString();
        this.htwo = in.readString();
        this.filter_id = in.readString();
        this.sticker_ids = in.readString();
        this.is_liked = in.readByte() != 0;
        this.is_following = in.readByte() != 0;
        this.be_followed = in.readByte() != 0;
        this.forkable = in.readByte() != 0;
        this.fork_from = in.readParcelable(ForkBean.class.getClassLoader());
        this.uuid = in.readString();
        this.filter_strongness = in.readFloat();
        this.published_at = in.readLong();
        this.story_id = in.readInt();
        this.story_fork_from_id = in.readInt();
        this.story_original_id = in.readInt();
        this.story_unmodified = in.readInt();
        this.frame_id = in.readInt();
        this.user_tags = in.createTypedArrayList(UserTagBean.CREATOR);
        this.recommend_user_tags = in.createTypedArrayList(TagNameBean.CREATOR);
        this.is_favorited = in.readByte() != 0;
        this.only_self_visible = in.readByte() != 0;
    }

    /**
     * Android looks this field up by the exact name CREATOR. createFromParcel delegates to the
     * protected Parcel constructor, and newArray supplies typed arrays.
     */
    public static final Creator<TimelineBean> CREATOR = new Creator<TimelineBean>() {
        @Override
        public TimelineBean createFromParcel(Parcel source) {
            return new TimelineBean(source);
        }

        @Override
        public TimelineBean[] newArray(int size) {
            return new TimelineBean[size];
        }
    };
}
