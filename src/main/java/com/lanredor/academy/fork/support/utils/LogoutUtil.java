/*
 * Logs the current user out by marking the app as logged out, posting a LogoutMessageEvent on the
 * default EventBus, removing a Sina Weibo authorization that has not yet expired, and then
 * queueing a background task that wipes per-user preferences, database tables, stickers and the
 * upload cache. The first three steps run on the caller's thread. The wipe runs later on the
 * PriorityThreadPoolManager pool, so code reacting to the event may still find the old local data
 * in place.
 */
package com.lanredor.academy.fork.support.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.core.manager.DataCacheManager;
import com.lanredor.academy.fork.support.database.task.BatchUserDbTask;
import com.lanredor.academy.fork.support.database.task.HistorySubscribeDbTask;
import com.lanredor.academy.fork.support.database.task.HistoryTagDbTask;
import com.lanredor.academy.fork.support.database.task.HistoryUserDbTask;
import com.lanredor.academy.fork.support.database.task.NotificationDbTask;
import com.lanredor.academy.fork.support.database.task.RecordSubscribeDbTask;
import com.lanredor.academy.fork.support.database.task.SubscribeDbTask;
import com.lanredor.academy.fork.support.database.task.TagPhotoDbTask;
import com.lanredor.academy.fork.support.database.task.TimelineDbTask;
import com.lanredor.academy.fork.support.database.task.TopicDbTask;
import com.lanredor.academy.fork.support.database.task.UserDataDbTask;
import com.lanredor.academy.fork.support.database.task.UserPictureDbTask;
import com.lanredor.academy.fork.support.events.LogoutMessageEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class LogoutUtil {

    public static void Logout() {
        // The login state is set to false before the event is posted, so it already reads false
        // when subscribers are notified.
        App.setLoginStateInfo(false);

        EventBus.getDefault().post(new LogoutMessageEvent());

        //退出登录时判断新浪微博的accesstoken是否仍然有效, 有效则移除授权
        ShareSDK.initSDK(App.getContext());
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // The account is removed only when the platform reports itself valid, its stored db passes
        // TextUtil.isValidate, and the stored expiry time is later than the current time in epoch
        // milliseconds.
        if (weibo.isValid() && TextUtil.isValidate(weibo.getDb()) && new Date().getTime() < weibo.getDb().getExpiresTime()) {
            ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
        }

        // clear local account data in the background
        PriorityThreadPoolManager.execute(new PriorityRunnable(8) {
            // Runs on a pool thread, so none of the removals below block the caller or finish
            // before Logout returns.
            @Override
            public void run() {
                //user share preferences
                GlobalHelper.clearUserSharePreferences();
                UmengAnalyticsutil.onProfileSignOff();
                // Clears all three third-party login flags so no social login is treated as still
                // active.
                SharedPrefUtil.setAppInfoBoolean("is_weixin_login", false);
                SharedPrefUtil.setAppInfoBoolean("is_weibo_login", false);
                SharedPrefUtil.setAppInfoBoolean("is_qq_login", false);
                // Resets the stored suggest_time to zero.
                SharedPrefUtil.setAppInfoLong("suggest_time", 0L);
                GlobalHelper.setUserIsHieddeSearchPersonAddressBookAccessView(true);
                // Each call below drops every row of one locally cached table.
                TimelineDbTask.deleteAllTimelineTable();
                BatchUserDbTask.deleteAllBatchUserTable();
                SubscribeDbTask.deleteAllTable();
                HistoryTagDbTask.deleteAllTable();
                RecordSubscribeDbTask.deleteAllTable();
                HistorySubscribeDbTask.deleteAllTable();
                HistoryUserDbTask.deleteAllTable();
                NotificationDbTask.deleteAllNotificationTable();
                UserDataDbTask.deleteAllUserDataTable();
                UserPictureDbTask.deleteAllExploreTable();
                TopicDbTask.deleteAllTable();
                TagPhotoDbTask.deleteAllTable();
                AddonManager.removeAllSticker();
                // Called after removeAllSticker, so whatever unzipFiles produces is not removed by
                // that call.
                AddonManager.unzipFiles();
                // Drops the cache stored under the UploadCache key.
                DataCacheManager.deleteCache("UploadCache");
            }
        });
    }

}
