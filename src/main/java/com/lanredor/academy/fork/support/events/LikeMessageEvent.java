package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.bean.photo.LikePhotoBean;

/**
 * Event wrapping a LikePhotoBean together with an int Type. The constants 1 to 3 let subscribers
 * tell which kind of view the like came from.
 */
public class LikeMessageEvent {
    public static final int RecyclerAdapterType = 1;
    public static final int ListAdapterType = 2;
    public static final int PictureFragmentType = 3;
    private LikePhotoBean likePhotoBean;
    /**
     * The one-argument constructor keeps this default, ListAdapterType (2), while the two-argument
     * constructor accepts any int without checking it.
     */
    private int Type = LikeMessageEvent.ListAdapterType;

    public LikeMessageEvent(LikePhotoBean likePhotoBean) {
        this.likePhotoBean = likePhotoBean;
    }

    public LikeMessageEvent(LikePhotoBean likePhotoBean, int Type) {
        this.likePhotoBean = likePhotoBean;
        this.Type = Type;
    }

    public LikePhotoBean getLikePhotoBean() {
        return likePhotoBean;
    }

    public void setLikePhotoBean(LikePhotoBean likePhotoBean) {
        this.likePhotoBean = likePhotoBean;
    }

    public int getType() {
        return Type;
    }
}
