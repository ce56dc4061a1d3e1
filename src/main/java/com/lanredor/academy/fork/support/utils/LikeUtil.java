package com.lanredor.academy.fork.support.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.lanredor.academy.fork.bean.timeline.LikeBean;
import com.lanredor.academy.fork.custom.LinkSpan;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.fork.ui.adapter.entities.UserEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The likes line of a card: the likers' names, or (above Constants.LikeMaxNum) just a count.
 */
public class LikeUtil {

    /**
     * Names are joined with a comma and SpannedUtil.empty. Each name is its own link. A tap opens
     * that user's page only when context is an Activity. A null list gives empty text.
     */
    public static Spannable getLikeContent(Context context, List<UserEntity> userEntityList) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (userEntityList == null) return sb;
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        for (int i = 0; i < userEntityList.size(); i++) {
            // Each span captures its own name, so a tap opens the user who was tapped.
            final String name = userEntityList.get(i).getSreenName();
            if (i > 0) sb.append(SpannedUtil.comma).append(SpannedUtil.empty);
            int start = sb.length();
            sb.append(name);
            sb.setSpan(new LinkSpan(v -> {
                if (activity != null) IntentUtil.toUserActivity(activity, name);
            }), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public static List<UserEntity> getUserEntityList(List<LikeBean> likeBeans) {
        List<UserEntity> list = new ArrayList<>();
        if (likeBeans == null) return list;
        for (LikeBean likeBean : likeBeans) {
            if (likeBean != null) list.add(new UserEntity(likeBean.user_id, likeBean.user_screen_name));
        }
        return list;
    }

    /**
     * The signed-in user added in front of the likers, the count one higher.
     */
    public static LikeEntity plusLike(Activity activity, LikeEntity likeEntity) {
        // Removing first keeps the signed-in user listed once, even if already present, and always
        // at the front.
        List<UserEntity> list = withoutMe(likeEntity);
        list.add(0, new UserEntity(GlobalHelper.getUserId(), GlobalHelper.getUserScreenName()));
        return rebuild(activity, likeEntity, list, likeEntity.getLikeNum() + 1);
    }

    /**
     * The signed-in user taken out of the likers, the count one lower.
     */
    public static LikeEntity subtractLike(Activity activity, LikeEntity likeEntity) {
        // The count never goes below zero.
        return rebuild(activity, likeEntity, withoutMe(likeEntity), Math.max(0, likeEntity.getLikeNum() - 1));
    }

    private static List<UserEntity> withoutMe(LikeEntity likeEntity) {
        // A copy is edited, so the old entity's list stays as it was.
        List<UserEntity> list = likeEntity.getUserEntityList() == null ? new ArrayList<UserEntity>()
                : new ArrayList<>(likeEntity.getUserEntityList());
        String me = GlobalHelper.getUserScreenName();
        Iterator<UserEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Matches by screen name, and every entry with that name is removed. The signed-in
            // screen name must not be null here.
            if (me.equals(iterator.next().getSreenName())) iterator.remove();
        }
        return list;
    }

    private static LikeEntity rebuild(Activity activity, LikeEntity old, List<UserEntity> list, int likeNum) {
        // The layout carries over from the old entity. The last flag is true once the count
        // exceeds Constants.LikeMaxNum.
        return new LikeEntity(list, getLikeContent(activity, list), old.getLayout(), likeNum, likeNum > Constants.LikeMaxNum);
    }
}
