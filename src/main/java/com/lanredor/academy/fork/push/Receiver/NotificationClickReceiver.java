/*
 * Turns a tapped push notification into an open screen. onReceive takes the CustomContentBean from
 * the extra that NotificationStyle put on the broadcast. startActivities, which
 * MiPushMessageReceiver also calls directly, builds a target intent from the bean's n field and
 * passes it to toIntent. toIntent looks for the app's running task. If that task's top activity is
 * one declaring the FORK_EDIT category, toIntent brings the task forward and drops the target.
 * Otherwise it starts HomeTabActivity with the target stacked above it. clearNotification
 * dismisses the app's notifications.
 */
package com.lanredor.academy.fork.push.Receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.bean.notification.CustomContentBean;
import com.lanredor.academy.fork.support.base62.Base62;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.activity.edit.ForkAddonActivity;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.fork.ui.activity.picture.PictureActivity;
import com.lanredor.academy.fork.ui.activity.tag.TagPhotosActivity;
import com.lanredor.academy.fork.ui.activity.user.UserActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NotificationClickReceiver extends BroadcastReceiver {

    /**
     * Activities that declare this category with action MAIN count as edit screens, found through
     * getAllForkEditActivities.
     */
    public static final String CATEGORY_FORK_EDIT = "android.intent.category.FORK_EDIT";

    /**
     * Extra key shared with NotificationStyle, which puts the bean under it when it builds the
     * PendingIntent.
     */
    public static final String CustomContentBeanIntent = "custom_content_bean_intent";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The bean read here is passed on with no null check in this method.
        CustomContentBean customContentBean = intent.getParcelableExtra(CustomContentBeanIntent);

        startActivities(context, customContentBean);

    }

    public static void startActivities(Context context, CustomContentBean customContentBean){

        Base62 base62 = new Base62();

        Intent intent;

        // The base62 field p is decoded for every type and narrowed from long to int. Only the
        // picture cases use the result.
        int id = (int) base62.decodeBase62(customContentBean.p);

        // n values 0 and 4 open a user by f. Values 1, 3 and 6 open a picture scrolled to the
        // bottom, and 2, 5 and 7 open one unscrolled. Value 8 opens the add-on screen and 9 opens
        // a tag's photos by t. Any other value opens nothing.
        switch (customContentBean.n) {
            case 0:
            case 4:
                intent = getUserActivityIntent(context, customContentBean.f);
                toIntent(context, intent);
                break;
            case 1:
            case 3:
            case 6:
                // sp == 1 is passed on as the IsStickersRecommend extra. Any other value passes
                // false.
                intent = getPictureActivityIntent(context, id, true,(customContentBean.sp == 1 ? true : false));
                toIntent(context, intent);
                break;
            case 2:
            case 5:
            case 7:
                intent = getPictureActivityIntent(context, id, false,(customContentBean.sp == 1 ? true : false));
                toIntent(context, intent);
                break;
            case 8:
                intent = getForkAddonActivityIntent(context);
                toIntent(context, intent);
                break;
            case 9:
                intent = getTagFhotosActivityIntent(context, customContentBean.t);
                toIntent(context, intent);
                break;
            default:
                break;

        }
    }

    /**
     * intent1 is started only when no edit screen is on top of the app's running task.
     */
    public static void toIntent(Context context, Intent intent1) {

        // Null means none of the app's tasks was found, or the activity service was unavailable.
        ActivityManager.RunningTaskInfo topTaskInfo = isRunningAppProcesses(context);

        if (TextUtil.isValidate(topTaskInfo)) {

            HashMap<Integer, String> mInfos = getAllForkEditActivities(context);

            // The check compares against map values only. Keys are just list positions, so the
            // order the query returns does not matter.
            if (mInfos.containsValue(topTaskInfo.topActivity.getClassName())) {

                // An editing screen is on top: bring the running task back instead of opening the target
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // getShortClassName gives a leading-dot name when the class sits under the
                // package. For example ".ui.X" joins to "pkg.ui.X", which matches the top
                // activity's full class name.
                intent.setComponent(new ComponentName(topTaskInfo.topActivity.getPackageName(), topTaskInfo.topActivity.getPackageName() + topTaskInfo.topActivity.getShortClassName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else {

                Intent intent2 = getHomeTabActivityIntent(context);

                // Home goes first and the target last, so the target shows on top and Back returns
                // to home.
                context.startActivities(new Intent[]{intent2, intent1});

            }

        } else {

            // With no running task found, the same home-plus-target stack is started from scratch.
            Intent intent2 = getHomeTabActivityIntent(context);

            context.startActivities(new Intent[]{intent2, intent1});

        }
    }

    public static Intent getHomeTabActivityIntent(Context context){
        Intent intent = new Intent(context, HomeTabActivity.class);
        // Both branches set the same flag bit, because FLAG_ACTIVITY_NEW_DOCUMENT and
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET share one constant value. The check only picks which
        // name is used.
        if (Build.VERSION.SDK_INT >= 21) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent getUserActivityIntent(Context context,String screen_name){
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("activity_user_screen_name",screen_name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * timeline_is_chain is always false here. Only the scroll and sticker flags vary by
     * notification type.
     */
    public static Intent getPictureActivityIntent(Context context,int id,boolean isScroll,boolean isStickersRecommend){
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("timeline_photo_id", id);
        intent.putExtra("timeline_is_chain", false);
        intent.putExtra("picture_is_scroll_bottom", isScroll);
        intent.putExtra("IsStickersRecommend", isStickersRecommend);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getForkAddonActivityIntent(Context context){
        Intent intent = new Intent(context, ForkAddonActivity.class);
        intent.putExtra("form_home_nav", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getTagFhotosActivityIntent(Context context, String tagName) {
        Intent intent = new Intent(context, TagPhotosActivity.class);
        intent.putExtra("TagNameIntent", tagName);
        intent.putExtra("CoverPhotoUrlIntent", "");
        intent.putExtra("IsAllSubscribedIntent", false);
        intent.putExtra("DefaultTabIntent", 0);
        return intent;
    }

    /**
     * The package manager query finds every activity that declares action MAIN with the FORK_EDIT
     * category.
     */
    private static HashMap<Integer, String> getAllForkEditActivities(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory(CATEGORY_FORK_EDIT);
        List<ResolveInfo> localList = context.getPackageManager().queryIntentActivities(intent, 0);
        HashMap<Integer, String> infos = new HashMap<Integer, String>();
        int i = 0;
        // Each match is stored under its index, and only its class name is kept.
        for (int size = localList.size(); i < size; i++) {
            ResolveInfo info = localList.get(i);
            infos.put(i, info.activityInfo.name);
        }
        return infos;
    }

    /**
     * This returns the first running task whose top activity belongs to this app, or null. It
     * looks at up to 220 tasks, and from API 21 getRunningTasks returns only the caller's own
     * tasks.
     */
    public static ActivityManager.RunningTaskInfo isRunningAppProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> runningAppProcesses = activityManager.getRunningTasks(220);
            if (runningAppProcesses!=null && runningAppProcesses.size()>0) {
                Iterator<ActivityManager.RunningTaskInfo> iterator = runningAppProcesses.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningTaskInfo process = iterator.next();
                    // The match uses contains, so a package whose name includes this one also
                    // counts. For example "com.a.b" matches a top package of "com.a.b.debug".
                    if (TextUtil.isValidate(process) && process.topActivity.getPackageName().contains(context.getPackageName())) {
                        return process;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Outside MIUI, cancelAll removes every notification this app has posted, not just the one
     * that was tapped.
     */
    public static void clearNotification(Context context) {
        if (App.isMIUI()) {
            MiPushClient.clearNotification(context);
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }
}
