/*
 * Carries a liked-photo bean together with a type code taken from the three constants below; only
 * the bean has a setter.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.bean.photo.LikePhotoBean;

public class UnLikeMessageEvent {

    private LikePhotoBean likePhotoBean;

    public static final int RecyclerAdapterType = 1;
    public static final int ListAdapterType = 2;
    public static final int PictureFragmentType = 3;


    /**
     * Type codes start at 1, so 0 matches none of them. The one-argument constructor keeps
     * ListAdapterType, which is 2, while the two-argument constructor accepts any int.
     */
    private int Type = ListAdapterType;

    public UnLikeMessageEvent(LikePhotoBean likePhotoBean) {
        this.likePhotoBean = likePhotoBean;
    }

    public UnLikeMessageEvent(LikePhotoBean likePhotoBean, int type) {
        this.likePhotoBean = likePhotoBean;
        Type = type;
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
