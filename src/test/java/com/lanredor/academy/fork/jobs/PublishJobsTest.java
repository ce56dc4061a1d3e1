package com.lanredor.academy.fork.jobs;

import static com.lanredor.academy.fork.jobs.JobTestSupport.signUp;
import static com.lanredor.academy.fork.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.tag.UserTagBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.support.database.task.UserDataDbTask;
import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.support.manager.DraftManager;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.ui.activity.animationview.StoryViewActivity;
import com.lanredor.academy.fork.ui.activity.edit.CaptureActivity;
import com.lanredor.academy.fork.ui.activity.edit.PictureEditActivity;
import com.lanredor.academy.fork.ui.activity.edit.PublishActivity;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.fork.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.widgets.camera.CameraInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** View a story, recover a draft, avatar and cover, publish through the upload queue, cross-post to Weibo. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    /** Every screen a test opens; destroyed after it, so no screen of one test stays on the event bus of the next. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The host has no camera: a back and a front one for the capture screen. */
    @Before
    public void camera() throws Exception {
        // With the camera feature reported, the facing constant serves as the camera id, so ids 0
        // and 1 get a back and a front camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @After
    public void closeScreens() {
        // Latest screen first, so a screen is always torn down before the one it was started from,
        // as a back stack would be.
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            // A finishing screen goes straight to destroy; any other is first moved through pause
            // and stop so the lifecycle runs in order.
            if (!screen.get().isFinishing()) {
                screen.pause().stop();
            }
            screen.destroy();
        }
        // Clearing the list makes a second call harmless, since tests that call this mid-test
        // reach it again from the After hook and no screen is destroyed twice.
        screens.clear();
    }

    private <T extends Activity> T open(Class<T> type, Intent started) {
        // Checking the target class makes a wrong navigation fail at the click, not later on a
        // cast or a missing view.
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
        screens.add(screen);
        return screen.get();
    }

    private HomeTabActivity home() {
        return open(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
    }

    /** The cards of the Following timeline as its adapter holds them. */
    private static List<TimelineBean> timeline(Activity home) {
        List<TimelineBean> out = new ArrayList<>();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_recyclerview);
        for (TimeLineCardEntity card : ((TimelineCardRecyclerAdapter) list.getAdapter()).getCards()) {
            out.add(card.getTimelineBean());
        }
        return out;
    }

    /** The editor is ready when its next button and story bar are enabled; its opening animations need the clock to move. */
    private static boolean ready(PictureEditActivity edit) {
        // Each check moves the main looper's clock by 50 ms, so a repeated check lets the opening
        // animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return edit.findViewById(R.id.next_amtv).isEnabled() && edit.findViewById(R.id.story_preview_nav_rv).isEnabled();
    }

    /** Home, long press on the capture tab (a blank page in the editor), more blank pages from the story bar. */
    private PictureEditActivity edit(HomeTabActivity home, int pages) {
        home.findViewById(R.id.tab_capture_iv).performLongClick();
        PictureEditActivity edit = open(PictureEditActivity.class, shadowOf(home).getNextStartedActivity());
        // The long press already gives the first page, so pages 3 means two more clicks.
        for (int i = 1; i < pages; i++) {
            waitFor(() -> ready(edit));
            edit.findViewById(R.id.add_story_photo_layout_fl).performClick();
            // The latest dialog is the page chooser the click just opened.
            ShadowDialog.getLatestDialog().findViewById(R.id.cartoon_layout_rl).performClick();
        }
        waitFor(() -> ready(edit));
        return edit;
    }

    private PublishActivity next(PictureEditActivity edit) {
        edit.findViewById(R.id.next_amtv).performClick();
        return open(PublishActivity.class, shadowOf(edit).getNextStartedActivity());
    }

    private static void typeTag(PublishActivity publish, String tag, boolean enter) {
        EditText input = (EditText) publish.findViewById(R.id.tag_input_et);
        input.setText(tag);
        if (enter) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
    }

    /** The shown dialog whose message is the given text, once it is there. */
    private static Dialog dialog(String message) {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView msg = (TextView) d.findViewById(R.id.txt_msg_amtv);
                // Only dialogs still showing count; if several match, the last one wins.
                if (d.isShowing() && msg != null && message.equals(msg.getText().toString())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first search of the view tree for a TextView whose text is exactly the given string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void publishPictureWithTagsOnlyMeAndNoFork() {
        signUp("13950000001", "pub1", "secret1");
        HomeTabActivity home = home();
        PublishActivity publish = next(edit(home, 1));
        // The first tag is committed with Enter, the second is left in the input; both must end up
        // on the card.
        typeTag(publish, "cats", true);
        typeTag(publish, "dogs", false);
        publish.findViewById(R.id.only_visible_permission_button_ll).performClick();
        // Forking is allowed by default.
        assertTrue(((RadioButton) publish.findViewById(R.id.allow_fork_rb)).isChecked());
        publish.findViewById(R.id.dont_allow_fork_rb).performClick();
        publish.findViewById(R.id.publish_send_amtv).performClick();
        assertTrue(publish.isFinishing());
        waitFor(() -> !timeline(home).isEmpty());
        TimelineBean bean = timeline(home).get(0);
        List<String> tags = new ArrayList<>();
        for (UserTagBean tag : bean.user_tags) {
            tags.add(tag.name);
        }
        assertEquals(Arrays.asList("cats", "dogs"), tags);
        assertTrue(bean.only_self_visible);
        assertEquals(1, bean.story_unmodified);
        assertEquals(1, bean.is_publish);
        // A single page has no additional photos, which may be null or empty.
        assertTrue(bean.additional_photos == null || bean.additional_photos.isEmpty());
    }

    @Test
    public void expandedStoryShowsEveryPicture() {
        signUp("13950000002", "pub2", "secret2");
        HomeTabActivity home = home();
        next(edit(home, 3)).findViewById(R.id.publish_send_amtv).performClick();
        waitFor(() -> !timeline(home).isEmpty());
        // Three pages give one main picture plus two additional photos.
        assertEquals(2, timeline(home).get(0).additional_photos.size());
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_recyclerview);
        waitFor(() -> list.findViewById(R.id.expand_amtv) != null && list.findViewById(R.id.expand_amtv).isShown());
        list.findViewById(R.id.expand_amtv).performClick();
        StoryViewActivity story = open(StoryViewActivity.class, shadowOf(home).getNextStartedActivity());
        // The expanded story holds all three pages.
        assertEquals(3, ((RecyclerView) story.findViewById(R.id.story_list_rv)).getAdapter().getItemCount());
    }

    /** An editor session of two pages left unfinished: the editor paused, then the process gone. */
    private void leaveUnfinishedEdit() {
        edit(home(), 2);
        // Pausing the editor is what makes it save its draft; two pages must give exactly two
        // packs.
        screens.get(screens.size() - 1).pause();
        waitFor(() -> {
            List<CanvasPack> draft = DraftManager.getPacksArray();
            return draft != null && draft.size() == 2;
        });
        // the editor's saves run on the app's pool; they end before the process does
        AtomicBoolean saved = new AtomicBoolean();
        PriorityThreadPoolManager.execute(new PriorityRunnable(0) {
            @Override
            public void run() {
                saved.set(true);
            }
        });
        waitFor(saved::get);
        // Destroying every screen stands in for the process going away; the next home() starts
        // from the saved draft alone.
        closeScreens();
    }

    @Test
    public void unfinishedEditIsRecoveredAfterRestart() {
        signUp("13950000003", "pub3", "secret3");
        leaveUnfinishedEdit();
        HomeTabActivity home = home();
        dialog(home.getString(R.string.TEXT_RECOVER_UNFINISHINED_WORK)).findViewById(R.id.btn_pos_lbtn).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The extra marks that the editor was opened to recover a draft.
        assertEquals("from_recover", started.getStringExtra("activity_from"));
        PictureEditActivity edit = open(PictureEditActivity.class, started);
        waitFor(() -> ready(edit));
        next(edit).findViewById(R.id.publish_send_amtv).performClick();
        waitFor(() -> !timeline(home).isEmpty());
        // The recovered two-page draft gives one additional photo.
        assertEquals(1, timeline(home).get(0).additional_photos.size());
    }

    @Test
    public void unfinishedEditIsDiscarded() {
        signUp("13950000004", "pub4", "secret4");
        leaveUnfinishedEdit();
        HomeTabActivity home = home();
        Dialog ask = dialog(home.getString(R.string.TEXT_RECOVER_UNFINISHINED_WORK));
        ask.findViewById(R.id.btn_neg_lbtn).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Discarding removes the draft entirely: null, not an empty list.
        assertNull(DraftManager.getPacksArray());
    }

    /** The Me tab's button opens the camera; one shot, then the editor's next hands the picture back to the Me tab. */
    private void shootFromMe(HomeTabActivity home, int button) {
        waitFor(() -> home.findViewById(button) != null && home.findViewById(button).isShown());
        home.findViewById(button).performClick();
        CaptureActivity capture = open(CaptureActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> CameraInterface.getInstance().getCamera() != null && shadowOf(CameraInterface.getInstance().getCamera()).isPreviewing());
        capture.findViewById(R.id.shutter_iv).performClick();
        waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        // The last opened screen is the capture screen. Robolectric does not cover it by itself,
        // so it is paused and stopped by hand once the editor is in front.
        ActivityController<?> covered = screens.get(screens.size() - 1);
        PictureEditActivity edit = open(PictureEditActivity.class, shadowOf(capture).getNextStartedActivity());
        covered.pause().stop();
        waitFor(() -> ready(edit));
        edit.findViewById(R.id.next_amtv).performClick();
        // One tap on next must finish both the editor and the capture screen, handing the picture
        // back to the Me tab.
        assertTrue(edit.isFinishing() && capture.isFinishing());
    }

    @Test
    public void changeAvatarAndCover() {
        signUp("13950000005", "pub5", "secret5");
        HomeTabActivity home = home();
        home.findViewById(R.id.tab_me_layout_rl).performClick();
        waitFor(() -> UserDataDbTask.getUserBean() != null);
        String before = UserDataDbTask.getUserBean().avatar;
        shootFromMe(home, R.id.header_avatar_sdv);
        // The avatar before the shot is kept so the wait ends only once it has changed.
        waitFor(() -> !before.equals(UserDataDbTask.getUserBean().avatar));
        assertTrue(UserDataDbTask.getUserBean().avatar.contains("/files/"));
        shootFromMe(home, R.id.add_cover_btn_layout_rl);
        waitFor(() -> UserDataDbTask.getUserBean().cover_url != null);
        assertTrue(UserDataDbTask.getUserBean().cover_url.contains("/files/"));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.add_cover_text_artv).getVisibility());
    }

    @Test
    public void crossPostToWeibo() {
        signUp("13950000006", "pub6", "secret6");
        HomeTabActivity home = home();
        PublishActivity publish = next(edit(home, 1));
        CheckBox weibo = (CheckBox) publish.findViewById(R.id.sync_to_weibo_check);
        weibo.performClick();
        // Checking the box starts the Weibo authorization; publishing waits until the platform is
        // valid.
        waitFor(() -> ShareSDK.getPlatform(SinaWeibo.NAME).isValid());
        assertTrue(weibo.isChecked());
        publish.findViewById(R.id.publish_send_amtv).performClick();
        waitFor(() -> shows(home.getWindow().getDecorView(), home.getString(R.string.TEXT_SHARE_SUCCESS)));
        waitFor(() -> !timeline(home).isEmpty());
    }

    /** Publishes one page while the backend cannot be reached: the upload row shows the code's failure text. */
    private View failedUpload(HomeTabActivity home) {
        PublishActivity publish = next(edit(home, 1));
        // Loopback port 1 gives the upload a server it cannot reach.
        UrlHelper.setServer("http://127.0.0.1:1");
        // The finally restores the server even when the wait fails, so no later step or test talks
        // to the dead address.
        try {
            publish.findViewById(R.id.publish_send_amtv).performClick();
            waitFor(() -> shows(home.findViewById(R.id.list_recyclerview), home.getString(R.string.TEXT_UPLOAD_FAILED)));
        } finally {
            JobTestSupport.server();
        }
        return home.findViewById(R.id.list_recyclerview);
    }

    @Test
    public void failedUploadIsKeptAfterRestartAndRetried() {
        signUp("13950000007", "pub7", "secret7");
        failedUpload(home());
        // Restart with the failed upload still queued; its row must come back from storage.
        closeScreens();
        HomeTabActivity home = home();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_recyclerview);
        waitFor(() -> shows(list, home.getString(R.string.TEXT_UPLOAD_FAILED)));
        // The reset icon retries the upload against the restored server.
        list.findViewById(R.id.header_uploading_photo_reset_iv).performClick();
        waitFor(() -> !timeline(home).isEmpty());
        assertEquals(1, timeline(home).get(0).is_publish);
    }

    @Test
    public void failedUploadIsRemoved() {
        signUp("13950000008", "pub8", "secret8");
        HomeTabActivity home = home();
        View list = failedUpload(home);
        list.findViewById(R.id.header_uploading_photo_delete_iv).performClick();
        // The state view vanishing means the row is gone from the list.
        waitFor(() -> list.findViewById(R.id.header_uploading_photo_state_amtv) == null);
        closeScreens();
        View again = home().findViewById(R.id.list_recyclerview);
        // A second of clock lets any stored upload row load before its absence is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(again.findViewById(R.id.header_uploading_photo_state_amtv));
    }

    @Test
    public void tagOverTwelveCharactersIsRefused() {
        signUp("13950000009", "pub9", "secret9");
        HomeTabActivity home = home();
        PublishActivity publish = next(edit(home, 1));
        // Thirteen characters, one over the limit of twelve.
        typeTag(publish, "abcdefghijklm", true);
        assertTrue(shows(publish.getWindow().getDecorView(), publish.getString(R.string.ALERT_TAG_12_CHARACTERS)));
        // Clearing the input keeps the refused text from being taken as a tag when publishing.
        typeTag(publish, "", false);
        publish.findViewById(R.id.publish_send_amtv).performClick();
        waitFor(() -> !timeline(home).isEmpty());
        // No tags may come back as null or as an empty list.
        assertTrue(timeline(home).get(0).user_tags == null || timeline(home).get(0).user_tags.isEmpty());
    }
}
