package com.lanredor.academy.fork.support.manager;

import com.lanredor.academy.fork.support.database.task.BatchUserDbTask;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Users to offer for an @mention: the recently mentioned ones first (kept in the app preferences,
 * newest first), then the followed users of the local cache, filtered by a name prefix.
 */
public class UserMentionManager {

    private static final String RecentlyUserMentionKey = "recently_user_mention";
    private static final int MaxRecentlyNum = 10;
    private static final String ScreenNameKey = "screen_name";
    private static final String AvatarKey = "avatar";

    /**
     * The list is loaded from preferences on first use and then kept in memory. Only
     * addRecentlyUserMentionWithModel changes it, and that method writes it back.
     */
    private static List<UserCardEntity> sRecentlyList;

    private static synchronized List<UserCardEntity> recentlyList() {
        if (sRecentlyList == null) {
            sRecentlyList = new ArrayList<>();
            for (String json : SharedPrefUtil.getInfoList(RecentlyUserMentionKey)) {
                try {
                    JSONObject o = new JSONObject(json);
                    // An entry without a screen name makes getString throw, so it is skipped. A
                    // missing avatar becomes null.
                    sRecentlyList.add(new UserCardEntity(o.optString(AvatarKey, null), o.getString(ScreenNameKey)));
                } catch (JSONException ignored) {
                }
            }
        }
        return sRecentlyList;
    }

    private static boolean startsWith(String name, String prefix) {
        // Both sides are lower-cased with Locale.ROOT, so case is ignored the same way in every
        // device locale. A null name never matches.
        return name != null && name.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT));
    }

    /**
     * Users whose screen name starts with prefix ("" gives all).
     */
    public static synchronized List<UserCardEntity> loadRecentlyUserMentionWithUserName(String prefix) {
        String p = prefix == null ? "" : prefix;
        List<UserCardEntity> result = new ArrayList<>();
        // These are the names already listed from the recent users. A followed user who also
        // appears there is listed once, at the recent position. The check is exact and
        // case-sensitive.
        List<String> names = new ArrayList<>();
        for (UserCardEntity entity : recentlyList()) {
            if (startsWith(entity.getScreenName(), p)) {
                result.add(entity);
                names.add(entity.getScreenName());
            }
        }
        List<UserCardEntity> following = BatchUserDbTask.searchAllBatchUserTable(p);
        // If the cache returns null, only the recent users are listed.
        if (following != null) {
            for (UserCardEntity entity : following) {
                if (!names.contains(entity.getScreenName())) result.add(entity);
            }
        }
        return result;
    }

    /**
     * Puts the user first among the recently mentioned ones.
     */
    public static synchronized void addRecentlyUserMentionWithModel(UserCardEntity userCardEntity) {
        if (userCardEntity == null || userCardEntity.getScreenName() == null) return;
        List<UserCardEntity> list = recentlyList();
        Iterator<UserCardEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Every earlier entry with this screen name is removed, so the user appears once and
            // moves to the front.
            if (userCardEntity.getScreenName().equals(iterator.next().getScreenName())) iterator.remove();
        }
        // The stored copy holds only the avatar and name. Entries past the tenth, the oldest, are
        // then dropped.
        list.add(0, new UserCardEntity(userCardEntity.getAvatarUrl(), userCardEntity.getScreenName()));
        while (list.size() > MaxRecentlyNum) list.remove(list.size() - 1);
        List<String> jsonList = new ArrayList<>();
        for (UserCardEntity entity : list) {
            try {
                // org.json drops a key that is put with a null value. A null avatar is therefore
                // stored without the avatar key and reads back as null.
                jsonList.add(new JSONObject().put(ScreenNameKey, entity.getScreenName()).put(AvatarKey, entity.getAvatarUrl()).toString());
            } catch (JSONException ignored) {
            }
        }
        // The whole list is rewritten, newest first.
        SharedPrefUtil.setInfoList(RecentlyUserMentionKey, jsonList);
    }
}
