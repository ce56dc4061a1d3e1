/*
 * Builds and posts the app's own notification from a parsed push payload, and sets up the XG push
 * library's notification layout. NotificationClick reads a rotating notification ID from shared
 * preferences and wraps the bean in a broadcast PendingIntent to NotificationClickReceiver. It
 * then fills a custom RemoteViews layout, advances the stored ID and posts the notification.
 * setXGCustomPushNotificationBuilder registers the same layout views with XGPushManager under a
 * builder id. playSound plays a ringtone from a package resource URI.
 */
package com.lanredor.academy.fork.push.Notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.notification.CustomContentBean;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGPushManager;

import java.util.Calendar;

public class NotificationStyle {

    /**
     * Preference key that holds the next notification ID to use.
     */
    public static final String NotifyAppInfo = "NotifyAppInfo";

    @SuppressLint("SimpleDateFormat")
    public static void NotificationClick(Context context, CustomContentBean customContentBean){
        // A null bean, as judged by TextUtil.isNull, posts nothing and leaves the stored ID
        // unchanged.
        if(!TextUtil.isNull(customContentBean)){

            // The default of 110 applies before any ID has been stored.
            int notifyID = SharedPrefUtil.getAppInfoToInt(NotificationStyle.NotifyAppInfo, 110);

            Intent intent = new Intent(context, NotificationClickReceiver.class);
            intent.putExtra(NotificationClickReceiver.CustomContentBeanIntent, customContentBean);
            // The tap goes through NotificationClickReceiver, not straight to an activity. The
            // notification's ID is the request code, so each one keeps its own PendingIntent and
            // extras.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar c = Calendar.getInstance();

            // Both the collapsed text fields and this custom layout are filled from the same bean.
            // The title must be non-null because it is upper-cased.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_message);
            remoteViews.setImageViewResource(R.id.icon, R.drawable.logo);
            remoteViews.setTextViewText(R.id.title, customContentBean.title.toUpperCase());
            // The time shows an unpadded hour and a two-digit minute, so 9:05 appears as "9:05"
            // and 14:30 as "14:30".
            remoteViews.setTextViewText(R.id.time, String.format("%1$s:%2$02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
            remoteViews.setTextViewText(R.id.content, customContentBean.content);

            // The vibration pattern alternates wait and vibrate times in milliseconds: no delay,
            // 100 on, 200 off, then 300 on.
            NotificationCompat.Builder mBuilder =
                    new android.support.v7.app.NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.small_logo)
                            .setContentTitle(customContentBean.title.toUpperCase())
                            .setContentText(customContentBean.content)
                            .setTicker(customContentBean.content)
                            .setContent(remoteViews)
                            .setVibrate(new long[]{0, 100, 200, 300})
                            .setAutoCancel(true)
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(contentIntent);

            // The notification's sound is a raw package resource addressed by its numeric ID in an
            // android.resource URI.
            mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131034113"));

                // For every type except n == 3, playSound also plays a ringtone straight away, on
                // top of the builder's sound.
                if (customContentBean.n != 3) {
                    playSound(context);
                }

            // Notification ids cycle through 110..1109
            SharedPrefUtil.setAppInfoToInt(NotificationStyle.NotifyAppInfo, (notifyID + 1 - 110) % 1000 + 110);

            // The ID posted is the one read at the start, because the stored value was already
            // advanced above. For example a read of 110 stores 111, and a read of 1109 stores
            // (1109+1-110)%1000+110 = 110.
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an ID that is already showing replaces that notification. After 1000
            // posts, the oldest slot is reused.
            manager.notify(notifyID, mBuilder.build());
        }
    }

    /**
     * build_id picks the sound: 3 gets one resource and any other value gets the other. The
     * builder is registered under that same id.
     */
    public static void setXGCustomPushNotificationBuilder(Context context, int build_id){

        XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();

        build.setIcon(R.drawable.small_logo)
                .setSmallIcon(R.drawable.logo)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setFlags(Notification.FLAG_AUTO_CANCEL);

        if(build_id ==3){

            build.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131034113"));

        }else{
            build.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131034112"));
        }



        // These are the same layout and view IDs that NotificationClick fills through RemoteViews.
        build.setLayoutId(R.layout.layout_notify_message);
        build.setLayoutIconId(R.id.icon);
        build.setLayoutTitleId(R.id.title);
        build.setLayoutTextId(R.id.content);
        build.setLayoutTimeId(R.id.time);

        XGPushManager.setPushNotificationBuilder(context, build_id, build);
    }

    /**
     * The package name comes from the caller's context, but the ringtone is looked up with
     * App.getContext().
     */
    public static void playSound(Context context){
        Uri uri =  Uri.parse("android.resource://" + context.getPackageName() + "/2131034112");
        Ringtone ringtone = RingtoneManager.getRingtone(App.getContext(), uri);
        ringtone.play();
    }

}
