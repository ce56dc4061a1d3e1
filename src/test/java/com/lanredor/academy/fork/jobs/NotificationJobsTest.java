package com.lanredor.academy.fork.jobs;

import static com.lanredor.academy.fork.jobs.JobTestSupport.server;
import static com.lanredor.academy.fork.jobs.JobTestSupport.signUp;
import static com.lanredor.academy.fork.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.bean.sign.SignResponseUserBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.http.request.PhotoRequestManager;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.push.Notification.NotificationStyle;
import com.lanredor.academy.fork.custom.SwitchView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.NotificationDbTask;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.fork.ui.activity.settings.SettingsPushActivity;
import com.lanredor.academy.fork.ui.activity.tag.CommentTagActivity;
import com.lanredor.academy.fork.ui.activity.picture.PictureActivity;
import com.lanredor.academy.fork.ui.activity.tag.MentionTagActivity;
import com.lanredor.academy.fork.ui.activity.tag.RepostsTagActivity;
import com.lanredor.academy.fork.ui.activity.tag.TagPhotosActivity;
import com.lanredor.academy.fork.ui.activity.user.UserActivity;
import com.lanredor.academy.fork.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.PushEntity;
import com.lanredor.academy.fork.ui.fragment.tab.NotificationSubTabFragment;
import com.lanredor.academy.fork.ui.fragment.tab.NotificationTabFragment;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /** Waits for an app callback: success, error or failure, whichever comes; error codes and failures are kept. */
    static class Wait<T> extends IControllerCallback<T> {
        final AtomicReference<Object> got = new AtomicReference<>();

        @Override
        public void success(T t, String json, long c, boolean d) {
            got.set(t == null ? "null" : t);
        }

        @Override
        public void error(ErrorBean e) {
            got.set(e);
        }

        @Override
        public void failure(VolleyError e) {
            got.set(e);
        }

        Object get() {
            waitFor(() -> got.get() != null);
            return got.get();
        }
    }

    /** A picture of the signed-in user (forked from another when forkOf > 0), made through the app's PhotoRequestManager. */
    static int newPhoto(String text, int forkOf) {
        AtomicReference<JSONArray> out = new AtomicReference<>();
        PhotoRequestManager.createPhoto("{\"photos\":[{\"uuid\":\"" + System.nanoTime() + "\",\"text\":\"" + text + "\""
                + (forkOf > 0 ? ",\"fork_from_id\":" + forkOf : "") + "}]}", new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray a) {
                out.set(a);
            }
        });
        waitFor(() -> out.get() != null);
        return out.get().optJSONObject(0).optJSONObject("photo").optInt("id");
    }

    /**
     * Gives the app back a user's session (sign-in call and saveGlobalInfo, as PhoneSignInFragment does), without the
     * login event: the other users stand for people acting on other phones.
     */
    static void signIn(String phone, String pwd) {
        Wait<SignResponseUserBean> w = new Wait<>();
        RegisterController.registerPhoneSignIn(RegisterParams.getPhoneSignInParams("+86", phone, pwd), w);
        RegisterController.saveGlobalInfo((SignResponseUserBean) w.get());
    }

    /** The "You" page (NotificationSubTabFragment "all") of the home screen's notification tab, or of a filter screen. */
    static Fragment notificationList(FragmentActivity activity) {
        AtomicReference<Fragment> you = new AtomicReference<>();
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NotificationSubTabFragment) you.set(f);
                if (f instanceof NotificationTabFragment && f.getView() != null) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        if (c instanceof NotificationSubTabFragment) you.set(c);
                    }
                }
            }
            return you.get() != null && you.get().getView() != null;
        });
        return you.get();
    }

    /** Rows of a notification list (header and footer left out), once it holds the expected number. */
    static int rows(FragmentActivity activity, int expected) {
        RecyclerView list = (RecyclerView) notificationList(activity).getView().findViewById(R.id.list_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() - 2 >= expected);
        return list.getAdapter().getItemCount() - 2;
    }

    @Test
    public void readNotificationsWithBadgeAndFilters() {
        server();
        signUp("13950000001", "notea", "secret1");
        int photo = newPhoto("mine", 0);
        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        waitFor(() -> true);
        controller.pause().stop();
        // Meanwhile two other users follow and like; the first also comments, reposts (forks) and mentions.
        for (String phone : new String[]{"13950000002", "13950000003"}) {
            signUp(phone, "fan" + phone.substring(9), "secret1");
            UserController.followUser("notea", null, new Wait<>());
            Wait<LikePhotoBean> like = new Wait<>();
            PhotoController.likePhoto(photo, like);
            assertTrue(like.get() instanceof LikePhotoBean);
        }
        Wait<CommentCardEntity> comment = new Wait<>();
        PhotoController.commentPhoto(home, photo, "nice one", 0, comment);
        assertTrue(comment.get() instanceof CommentCardEntity);
        newPhoto("forked", photo);
        PhotoController.commentPhoto(home, newPhoto("own", 0), "look @notea", 0, new Wait<>());

        // Back to the app: the unread badge, a red dot on the tab and a count bubble per type.
        signIn("13950000001", "secret1");
        controller.restart().start().resume();
        waitFor(() -> SharedPrefUtil.getAppInfoBoolean("notification_unread_status")
                && "2".contentEquals(((TextView) home.findViewById(R.id.notification_like_ambtn)).getText()));
        assertEquals("2", ((TextView) home.findViewById(R.id.notification_follow_ambtn)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.notification_comment_ambtn)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.notification_fork_ambtn)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.notification_mention_ambtn)).getText().toString());

        home.findViewById(R.id.tab_notification_layout_rl).performClick();
        assertEquals(7, rows(home, 7));
        assertFalse(SharedPrefUtil.getAppInfoBoolean("notification_unread_status"));

        // The header rows open the comment, mention and repost filters, each with its one row.
        View header = notificationList(home).getView();
        int[] ids = {R.id.notification_layout_rl_header_comments, R.id.notification_layout_rl_header_mention, R.id.notification_layout_rl_header_reposts};
        List<Class<? extends FragmentActivity>> screens = Arrays.asList(CommentTagActivity.class, MentionTagActivity.class, RepostsTagActivity.class);
        for (int i = 0; i < ids.length; i++) {
            header.findViewById(ids[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
            ActivityController<? extends FragmentActivity> filter = Robolectric.buildActivity(screens.get(i), next).setup();
            assertEquals(1, rows(filter.get(), 1));
            // Made again by the system (a turn of the phone), a filter screen keeps its type.
            filter.recreate();
            assertEquals(1, rows(filter.get(), 1));
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void refreshOfAnEmptyListEnds() {
        server();
        signUp("13950000041", "noted", "secret1");
        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        home.findViewById(R.id.tab_notification_layout_rl).performClick();
        PtrFrameLayout pull = (PtrFrameLayout) notificationList(home).getView().findViewById(R.id.pull_refresh_pcfl);
        waitFor(() -> notificationList(home).getView().findViewById(R.id.empty_message_state_artv).getVisibility() == View.VISIBLE);
        // A second tap on the tab refreshes; nothing comes, and the refresh ends.
        home.findViewById(R.id.tab_notification_layout_rl).performClick();
        assertTrue(pull.isRefreshing());
        LaunchJobsTest.until(() -> !pull.isRefreshing() && shadowOf(Looper.getMainLooper()).isIdle());
        controller.pause().stop().destroy();
    }

    @Test
    public void refreshWhileTheNextPageLoadsKeepsBothPages() {
        server();
        signUp("13950000031", "notec", "secret1");
        int photo = newPhoto("mine", 0);
        signUp("13950000032", "fanc", "secret1");
        ActivityController<HomeTabActivity> other = Robolectric.buildActivity(HomeTabActivity.class).setup();
        for (int i = 0; i < 25; i++) {
            Wait<CommentCardEntity> comment = new Wait<>();
            PhotoController.commentPhoto(other.get(), photo, "c" + i, 0, comment);
            assertTrue(comment.get() instanceof CommentCardEntity);
        }
        other.pause().stop().destroy();
        signIn("13950000031", "secret1");
        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        home.findViewById(R.id.tab_notification_layout_rl).performClick();
        assertEquals(20, rows(home, 20));
        RecyclerView list = (RecyclerView) notificationList(home).getView().findViewById(R.id.list_recyclerview);
        PtrFrameLayout pull = (PtrFrameLayout) notificationList(home).getView().findViewById(R.id.pull_refresh_pcfl);
        // The next page is asked for at the end of the list; while its answer is held back, a tap on the tab refreshes.
        synchronized (server()) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.fling(0, 8000);
            long end = SystemClock.uptimeMillis() + 300;
            LaunchJobsTest.until(() -> SystemClock.uptimeMillis() > end);
            list.scrollToPosition(0);
            long top = SystemClock.uptimeMillis() + 100;
            LaunchJobsTest.until(() -> SystemClock.uptimeMillis() > top);
            home.findViewById(R.id.tab_notification_layout_rl).performClick();
            assertTrue(pull.isRefreshing());
            long later = SystemClock.uptimeMillis() + 1500;
            LaunchJobsTest.until(() -> SystemClock.uptimeMillis() > later);
        }
        LaunchJobsTest.until(() -> !pull.isRefreshing() && list.getAdapter().getItemCount() - 2 != 20);
        assertEquals(25, list.getAdapter().getItemCount() - 2);
        controller.pause().stop().destroy();
        // The app's tables outlive a test in this JVM: the other lists start empty.
        NotificationDbTask.deleteAllNotificationTable();
    }

    @Test
    public void unreadBadgeShowsOnTheNextStart() {
        server();
        signUp("13950000021", "noteb", "secret1");
        int photo = newPhoto("mine", 0);
        // While the app is closed another user follows and likes.
        signUp("13950000022", "fanb", "secret1");
        Wait<AffirmBean> follow = new Wait<>();
        UserController.followUser("noteb", null, follow);
        follow.get();
        Wait<LikePhotoBean> like = new Wait<>();
        PhotoController.likePhoto(photo, like);
        assertTrue(like.get() instanceof LikePhotoBean);
        signIn("13950000021", "secret1");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        waitFor(() -> SharedPrefUtil.getAppInfoBoolean("notification_unread_status")
                && "1".contentEquals(((TextView) home.findViewById(R.id.notification_like_ambtn)).getText()));
        assertEquals("1", ((TextView) home.findViewById(R.id.notification_follow_ambtn)).getText().toString());
    }

    /**
     * Host gap: Robolectric's MediaPlayer knows no media it was not told of, so RingtoneManager gives no Ringtone for
     * the app's raw sounds (a device plays them). The two sounds are made known here.
     */
    @Before
    public void knownSounds() throws Exception {
        // ButterKnife lets one click through per main-looper turn (a static flag set back by a post); a test that ends
        // between the two leaves it shut for the next test.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Application app = RuntimeEnvironment.getApplication();
        for (String id : new String[]{"2131034112", "2131034113"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id)),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /** Puts the app's process in front or behind, as the receivers' foreground check reads it. */
    static void foreground(boolean front) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    static List<Notification> shown() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static void xgMessage(String content) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void miMessage(String content, boolean clicked) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(PushMessageReceiver.KEY_MESSAGE,
                        new MiPushMessage("t", URLEncoder.encode(content, "utf-8"), null, null, clicked)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen a push opened, after checking that the home screen was started under it. */
    static Intent opened() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent target = app.getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        return target;
    }

    @Test
    public void pushMessageBuildsNotificationOnlyWhenAppIsBehind() throws Exception {
        foreground(false);
        xgMessage("{\"title\":\"fork\",\"content\":\"fan liked your picture\",\"n\":3,\"p\":\"1c\"}");
        miMessage("{\"title\":\"mi\",\"content\":\"fan followed you\",\"n\":0,\"f\":\"fan\"}", false);
        List<Notification> list = shown();
        assertEquals(2, list.size());
        assertEquals("FORK", shadowOf(list.get(0)).getContentTitle().toString());
        assertEquals("fan liked your picture", shadowOf(list.get(0)).getContentText().toString());
        assertEquals("fan followed you", shadowOf(list.get(1)).getContentText().toString());
        // Ids 110, 111, then the next one stored.
        assertEquals(112, SharedPrefUtil.getAppInfoToInt(NotificationStyle.NotifyAppInfo, 0));

        // In front, XG messages are not shown; content that is not the payload JSON shows nothing either.
        foreground(true);
        xgMessage("{\"title\":\"x\",\"content\":\"y\",\"n\":1,\"p\":\"2\"}");
        foreground(false);
        xgMessage("not json");
        assertEquals(2, shown().size());
    }

    @Test
    public void openPushNotificationStartsItsScreenOverHome() throws Exception {
        foreground(false);
        Application app = RuntimeEnvironment.getApplication();
        xgMessage("{\"title\":\"c\",\"content\":\"fan commented\",\"n\":1,\"p\":\"1c\"}");
        // Tapping the notification: its content intent goes to NotificationClickReceiver.
        shown().get(0).contentIntent.send();
        Intent picture = opened();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(62 + 12, picture.getIntExtra("timeline_photo_id", 0));
        assertTrue(picture.getBooleanExtra("picture_is_scroll_bottom", false));

        // A clicked MiPush notification (follow: the user's page, no picture) and an XG one (a tag's photos).
        miMessage("{\"title\":\"f\",\"content\":\"fan followed you\",\"n\":0,\"f\":\"fan\"}", true);
        Intent user = opened();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("fan", user.getStringExtra("activity_user_screen_name"));
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK, XGPushBaseReceiver.TYPE_NOTIFACTION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"n\":9,\"t\":\"cats\"}"));
        Intent tag = opened();
        assertEquals(TagPhotosActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("cats", tag.getStringExtra("TagNameIntent"));
    }

    @Test
    public void clickedMiPushNotificationWithoutContentOpensNothing() {
        // A plain notification, a title and no payload: tapping it opens no screen, and the receiver does not crash.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage("t", null, null, null, true)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void olderNotificationOpensItsOwnScreenAndShowsTheTimePadded() throws Exception {
        foreground(false);
        Application app = RuntimeEnvironment.getApplication();
        // A zone offset that puts the clock's minute at 5 to 9 now, where the padding shows.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        int minute = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.MINUTE);
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT+00:%02d", (65 - minute) % 60)));
        try {
            xgMessage("{\"title\":\"l\",\"content\":\"fan liked your picture\",\"n\":3,\"p\":\"1c\"}");
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        miMessage("{\"title\":\"f\",\"content\":\"fan followed you\",\"n\":0,\"f\":\"fan\"}", false);
        Notification liked = shown().get(0);
        View row = liked.contentView.apply(app, new android.widget.FrameLayout(app));
        String time = ((TextView) row.findViewById(R.id.time)).getText().toString();
        assertTrue(time, time.matches("\\d{1,2}:0[5-9]"));
        // Tapping the older one opens its picture, not the newer one's user page.
        liked.contentIntent.send();
        Intent picture = opened();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(62 + 12, picture.getIntExtra("timeline_photo_id", 0));
    }

    /** The push settings on the backend, read through the app's own call: one value per type, like to join. */
    static List<Integer> pushSettings() {
        AtomicReference<List<PushEntity>> out = new AtomicReference<>();
        UserController.getPushNotificationSetting(new IControllerCallback<List<PushEntity>>() {
            @Override
            public void successWithPush(List<PushEntity> list, boolean result, boolean all) {
                out.set(list);
            }
        });
        waitFor(() -> out.get() != null);
        List<Integer> values = new ArrayList<>();
        for (PushEntity e : out.get()) values.add(e.getPushValue());
        return values;
    }

    @Test
    public void pushTokenRegisteredAndPushSettingsPerType() {
        server();
        signUp("13950000011", "pusha", "secret1");
        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        // After a sign-in the home screen registers the push token with the backend and keeps it.
        EventBus.getDefault().post(new LoginMessageEvent());
        waitFor(() -> true);
        String token = XGPushConfig.getToken(home);
        assertTrue(token != null && !token.isEmpty());
        assertEquals(token, SharedPrefUtil.getAppInfoString("xg_old_token"));

        // The push settings screen, from the notification list's header.
        home.findViewById(R.id.tab_notification_layout_rl).performClick();
        notificationList(home).getView().findViewById(R.id.header_push_arbtn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        SettingsPushActivity push = Robolectric.buildActivity(SettingsPushActivity.class, next).setup().get();
        ListView list = (ListView) push.findViewById(R.id.push_listview);
        SwitchView all = (SwitchView) list.findViewById(R.id.fragment_push_switch_sv);
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1), pushSettings()); // the screen's own read has been answered too
        assertEquals(2, list.getCount()); // everything on: the two headers, no per-type rows

        // Switching "all" off gives the per-type rows (custom: the four photo types for followed users only).
        all.performClick();
        waitFor(() -> list.getCount() == 2 + 6 + 1);
        assertEquals(Arrays.asList(2, 2, 2, 2, 1, 1), pushSettings());
        shadowOf(list).populateItems();
        list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.none_arbtn).performClick(); // likes off
        waitFor(() -> pushSettings().equals(Arrays.asList(0, 2, 2, 2, 1, 1))); // each tap sends the whole set: one at a time
        shadowOf(list).populateItems();
        list.getChildAt(6 - list.getFirstVisiblePosition()).findViewById(R.id.none_arbtn).performClick(); // new followers off
        waitFor(() -> pushSettings().equals(Arrays.asList(0, 2, 2, 2, 0, 1)));

        // Back to all on.
        all.performClick();
        waitFor(() -> list.getCount() == 2);
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1), pushSettings());
        controller.pause().stop().destroy();
    }
}
