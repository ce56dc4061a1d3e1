/*
 * Groups one UserBean with four lists of UserBean and fills the group from JSON through parse. It
 * also converts the group to and from an Android Parcel. writeToParcel and the Parcel constructor
 * walk the fields in the same order, which is contact, contactee, user, active, weibo_friends and
 * differs from declaration order.
 */
package com.lanredor.academy.fork.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SocialSuggestBean implements Parcelable {

    public UserBean user;
    public List<UserBean> contact;
    public List<UserBean> contactee;
    public List<UserBean> active;
    public List<UserBean> weibo_friends;


    /**
     * Gives null when TextUtil.isValidate rejects jsonData. It also gives null when the parser
     * throws JsonSyntaxException, and in that case doException is called first.
     */
    public static SocialSuggestBean parse(String jsonData, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(jsonData))
            return null;
        SocialSuggestBean socialSuggestBean = null;
        try {
            Type token = new TypeToken<SocialSuggestBean>() {
            }.getType();
            socialSuggestBean = (SocialSuggestBean) JsonParserUtil.deserializeByJson(jsonData, token);
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return socialSuggestBean;
    }

    public SocialSuggestBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null,
        // so an absent list stays absent after the round trip.
        dest.writeTypedList(this.contact);
        dest.writeTypedList(this.contactee);
        // The flags value 0 is handed on to UserBean's writeToParcel. A null user is written as a
        // null marker and is read back as null.
        dest.writeParcelable(this.user, 0);
        dest.writeTypedList(this.active);
        dest.writeTypedList(this.weibo_friends);
    }

    protected SocialSuggestBean(Parcel in) {
        this.contact = in.createTypedArrayList(UserBean.CREATOR);
        this.contactee = in.createTypedArrayList(UserBean.CREATOR);
        // readParcelable needs UserBean's class loader to find the UserBean class and its CREATOR
        // while unpacking.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.active = in.createTypedArrayList(UserBean.CREATOR);
        this.weibo_friends = in.createTypedArrayList(UserBean.CREATOR);
    }

    public static final Creator<SocialSuggestBean> CREATOR = new Creator<SocialSuggestBean>() {
        @Override
        public SocialSuggestBean createFromParcel(Parcel source) {
            return new SocialSuggestBean(source);
        }

        @Override
        public SocialSuggestBean[] newArray(int size) {
            return new SocialSuggestBean[size];
        }
    };
}
