/*
 * Models one row of a subscription list, which is either a section header or a channel card. The
 * header constructor marks the row CONTENT_TYPE, keeps its section kind and leaves the channel,
 * URL and counts empty. The channel constructors mark the row SUBSCRIPTION_TYPE and derive its
 * cover URL once from the channel. The last-row and subscribed flags are changed later through
 * setters.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import com.lanredor.academy.fork.bean.tag.ChannelBean;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class SubscribeCardEntity {

    /**
     * These ints serve both as item view types and as section header kinds, and CONTENT_TYPE (0)
     * is also the view type of header rows.
     */
    public static final int CONTENT_TYPE = 0;
    public static final int SUBSCRIPTION_TYPE = 1;

    public static final int RECOMMENDED_TYPE = 2;
    public static final int SUGGESTIONS_TYPE = 3;
    public static final int SEARCH_RECENT_TYPE = 4;
    private String photoUrl;

    private int contentType;

    private ChannelBean channelBean;

    /**
     * Both constructors assign itemViewType, so this default never survives construction.
     */
    private int itemViewType = SUBSCRIPTION_TYPE;

    /**
     * Channel rows keep this CONTENT_TYPE default; only the header constructor stores a different
     * section kind.
     */
    private int sectionHeaderType = CONTENT_TYPE;

    private boolean isLastItem = false;//是不是底边上所在的Item

    private boolean isSubscripbe = false;

    private boolean isSubscribeAll = false;
    private int photosCount;

    public SubscribeCardEntity(int sectionHeaderType) {
        this.itemViewType = CONTENT_TYPE;
        this.sectionHeaderType = sectionHeaderType;
    }

    public SubscribeCardEntity(ChannelBean channelBean, int contentType, int photosCount, boolean isSubscribeAll) {
        this.itemViewType = SUBSCRIPTION_TYPE;
        this.contentType = contentType;
        this.photosCount = photosCount;
        this.channelBean = channelBean;
        this.isSubscribeAll = isSubscribeAll;
        // A missing channel, or one whose cover TextUtil.isNull flags, falls back to
        // ImageUtil.DefaultPhoto. Otherwise the thumbnail suffix is appended, so cover "c1" with
        // suffix S gives "c1S". The URL is computed only here, so a later setChannelBean leaves it
        // unchanged.
        if (channelBean != null) {
            photoUrl = TextUtil.isNull(channelBean.cover) ? ImageUtil.DefaultPhoto
                    : String.format("%1$s%2$s", channelBean.cover, ImageUtil.getTableViewCellThumbNailsSize());
        } else {
            photoUrl = ImageUtil.DefaultPhoto;
        }
    }

    /**
     * Passes false for isSubscribeAll; that flag has no setter and keeps its constructed value.
     */
    public SubscribeCardEntity(ChannelBean channelBean, int contentType, int photosCount) {
        this(channelBean, contentType, photosCount, false);
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getSectionHeaderType() {
        return sectionHeaderType;
    }

    public int getContentType() {
        return contentType;
    }

    public ChannelBean getChannelBean() {
        return channelBean;
    }

    public void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public boolean isSubscripbe() {
        return isSubscripbe;
    }

    public void setSubscripbe(boolean subscripbe) {
        isSubscripbe = subscripbe;
    }

    public boolean isSubscribeAll() {
        return isSubscribeAll;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }
}
