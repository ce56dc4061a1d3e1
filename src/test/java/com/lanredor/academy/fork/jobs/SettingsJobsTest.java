package com.lanredor.academy.fork.jobs;

import static com.lanredor.academy.fork.jobs.JobTestSupport.signUp;
import static com.lanredor.academy.fork.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.manager.CanvasPackManager;
import com.lanredor.academy.fork.http.upload.IUploadCanvasPackCallback;
import com.lanredor.academy.fork.http.upload.UploadRequestManager;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.umeng.socialize.controller.UMServiceFactory;

import cn.sharesdk.framework.ShareSDK;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.sign.SignResponseUserBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.helper.PathHelper;
import com.lanredor.academy.fork.ui.activity.edit.CaptureActivity;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.fork.widgets.camera.CameraInterface;
import com.lanredor.academy.fork.ui.activity.picture.PictureActivity;
import com.lanredor.academy.fork.ui.activity.settings.SettingsActivity;
import com.lanredor.academy.fork.ui.activity.settings.SettingsPasswordActivity;
import com.lanredor.academy.fork.ui.activity.user.UserFollowersActivity;
import com.lanredor.academy.fork.ui.fragment.tab.MeTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void clicks() throws Exception {
        // ButterKnife lets one click through per main-looper turn (a static flag set back by a post); a test that ends
        // between the two leaves it shut for the next test.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // A phone with a back and a front camera (HostShadows.ShadowShotCamera hands over a real JPEG).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        // Facing 0 and 1 are Camera.CameraInfo.CAMERA_FACING_BACK and CAMERA_FACING_FRONT. Each
        // camera id is set equal to its facing.
        for (int facing = 0; facing < 2; facing++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** A shot from home's camera tab, as EditJobsTest takes one. */
    static void shoot(HomeTabActivity home) {
        click(home, R.id.tab_capture_iv);
        CaptureActivity capture = open(CaptureActivity.class, shadowOf(home).getNextStartedActivity());
        // The camera opens asynchronously. The shutter is pressed only once a camera exists and
        // its preview is running.
        waitFor(() -> CameraInterface.getInstance().getCamera() != null && shadowOf(CameraInterface.getInstance().getCamera()).isPreviewing());
        capture.findViewById(R.id.shutter_iv).performClick();
        // The shutter comes back enabled once the shot is handled. Callers rely on this before
        // they look for files.
        waitFor(() -> capture.findViewById(R.id.shutter_iv).isEnabled());
    }

    /** The originals kept in the camera folder, oldest first (their names are their times). */
    static String[] originals() {
        // File.list() gives null when the folder does not exist yet. That counts as no originals.
        String[] kept = new File(PathHelper.DICMCameraPath).list();
        if (kept == null) return new String[0];
        java.util.Arrays.sort(kept);
        return kept;
    }

    /**
     * Idling first runs pending posts, among them ButterKnife re-opening its click gate. The
     * assertion fails when the view has no click listener. Idling after lets work posted by the
     * handler finish before the caller checks.
     */
    static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The started intent must name the expected class. It is then passed to the activity so the
     * extras the app put in reach it. setup() runs create, start and resume.
     */
    static <T extends Activity> T open(Class<T> type, Intent started) {
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Whether the window shows this text (AppMessage banners lie over the content). */
    static boolean shows(View v, String text) {
        // The whole text must match, not a substring. Visibility is not checked, so a GONE view
        // holding the text still counts.
        boolean found = v instanceof TextView && text.equals(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && !found; i++) {
            found = shows(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** Settings, opened as the program does: home, the Me tab, its settings button. */
    static SettingsActivity openSettings(HomeTabActivity home) {
        click(home, R.id.tab_me_layout_rl);
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof MeTabFragment && f.isVisible()) return true;
            }
            return false;
        });
        click(home, R.id.nav_settings_layout_rl);
        SettingsActivity settings = open(SettingsActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> settings.findViewById(R.id.settings_save_photos_switch_sv) != null);
        return settings;
    }

    @Test
    public void settingsMenuAndSaveOriginalsSwitch() {
        signUp("13960000001", "seta", "secret1");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        SettingsActivity settings = openSettings(home);
        // A new account starts with the switch off.
        assertFalse(SharedPrefUtil.getUserSaveOtiginPhoto());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_change_password).getVisibility());
        // The camera follows the switch: off, a shot keeps no original; on, the original lands in the camera folder.
        int before = originals().length;
        shoot(home);
        // The originals' names are times and sort in time order. This name is made after the first
        // shot and before the second, so a kept original that sorts after it must come from the
        // second shot.
        String between = FileUtil.getAndroidRenameCurrentDateFileName();
        settings.findViewById(R.id.settings_save_photos_switch_sv).performClick();
        assertTrue(SharedPrefUtil.getUserSaveOtiginPhoto());
        shoot(home);
        // Exactly one new file is expected. The first shot, taken with the switch off, must have
        // added nothing.
        waitFor(() -> originals().length == before + 1);
        // The newest original lands at index `before` only because sorting by name is sorting by
        // time.
        String kept = originals()[before];
        assertTrue("the original is the second shot's", kept.compareTo(between) > 0);
        // the picture is written on a worker thread after its file is made
        waitFor(() -> new File(PathHelper.DICMCameraPath, kept).length() > 0);

        // The rows open their screens.
        click(settings, R.id.settings_change_password);
        assertEquals(SettingsPasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Opened again, the switch shows the kept value; after a social sign-in there is no password row.
        SharedPrefUtil.setAppInfoBoolean("is_weixin_login", true);
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.settings_change_password) != null);
        assertEquals(View.GONE, again.findViewById(R.id.settings_change_password).getVisibility());
        // Turning the switch off from here shows it started from the stored true.
        again.findViewById(R.id.settings_save_photos_switch_sv).performClick();
        assertFalse(SharedPrefUtil.getUserSaveOtiginPhoto());
    }

    /**
     * True only on a success bean. An ErrorBean means the server refused the password.
     */
    static boolean signsIn(String phone, String pwd) {
        AtomicReference<Object> out = new AtomicReference<>();
        RegisterController.registerPhoneSignIn(RegisterParams.getPhoneSignInParams("+86", phone, pwd),
                new NotificationJobsTest.Wait<SignResponseUserBean>() {
                    @Override
                    public void success(SignResponseUserBean b, String json, long c, boolean d) {
                        out.set(b);
                    }

                    @Override
                    public void error(com.lanredor.academy.fork.bean.error.ErrorBean e) {
                        out.set(e);
                    }
                });
        waitFor(() -> out.get() != null);
        return out.get() instanceof SignResponseUserBean;
    }

    static void type(Activity a, String old, String now) {
        ((EditText) a.findViewById(R.id.old_password_et)).setText(old);
        ((EditText) a.findViewById(R.id.new_password_et)).setText(now);
        click(a, R.id.save_change_layout_rl);
    }

    @Test
    public void changePassword() {
        signUp("13960000011", "setb", "secret1");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        SettingsActivity settings = openSettings(home);
        click(settings, R.id.settings_change_password);
        SettingsPasswordActivity pwd = open(SettingsPasswordActivity.class, shadowOf(settings).getNextStartedActivity());
        View window = pwd.getWindow().getDecorView();

        // Too short, letters only, the same as the old one, and a wrong current password: the code's own messages.
        // A short one turns red and keeps save shut; leaving the field tells why.
        EditText now = (EditText) pwd.findViewById(R.id.new_password_et);
        // Focus starts on the new field so that moving it away below sets off the check that shows
        // the six-or-more message.
        now.requestFocus();
        type(pwd, "secret1", "abc");
        // A short password turns red at once, before any focus change.
        assertEquals(pwd.getResources().getColor(R.color.colorAlert), now.getCurrentTextColor());
        pwd.findViewById(R.id.old_password_et).requestFocus();
        // Lets the posted focus handlers put up the banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(window, pwd.getString(R.string.ALERT_SHOULD_BE_SIX_OR_MORE)));
        type(pwd, "secret1", "abcdefg");
        // Seven characters is long enough, but with no digits the password is refused.
        assertTrue(shows(window, pwd.getString(R.string.ALERT_SHOULD_BE_NUMBERS_AND_LETTERS)));
        type(pwd, "secret1", "secret1");
        assertTrue(shows(window, pwd.getString(R.string.ALERT_PASSWORD_SHOULD_DIFFERENT)));
        type(pwd, "wrong99", "newpass2");
        // The current password is checked by the server, so this waits.
        waitFor(() -> shows(window, pwd.getString(R.string.ALERT_WRONG_CURRENT_PASSWORD)));
        assertFalse(pwd.isFinishing());

        type(pwd, "secret1", "newpass2");
        waitFor(pwd::isFinishing);
        assertTrue(signsIn("13960000011", "newpass2"));
        // After the change, the new password works and the old one is refused.
        assertFalse(signsIn("13960000011", "secret1"));
    }

    @Test
    public void longPressBackReturnsHome() {
        signUp("13960000021", "setc", "secret1");
        int photo = NotificationJobsTest.newPhoto("deep", 0);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        IntentUtil.toUserFollowersActivity(home, "setc");
        UserFollowersActivity followers = open(UserFollowersActivity.class, shadowOf(home).getNextStartedActivity());
        // With a null bean the page loads the picture by its id.
        IntentUtil.toPictureActivity(followers, null, photo, false, false);
        PictureActivity picture = open(PictureActivity.class, shadowOf(followers).getNextStartedActivity());

        // The stack is home, followers, picture. A long press finishes everything above home.
        assertTrue(picture.findViewById(R.id.back_iv).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picture.isFinishing());
        assertTrue(followers.isFinishing());
        assertFalse(home.isFinishing());
    }

    /** A one-page picture of the signed-in user, published through the app's upload queue as PublishActivity hands it over. */
    static int publishPicture() {
        // A 64 px square bitmap, matching the original size set below.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 90, 40));
        CanvasPack pack = new CanvasPack(0);
        pack.setCurrentOriginalSize(64);
        pack.setOriginalBitmap(photo, false);
        pack.setVectorData(new Drawing(photo), false);
        pack.setFinalPhoto(FileUtil.Bitmap2BytesForPNG(photo, false));
        CanvasPackManager manager = new CanvasPackManager(Collections.singletonList(pack));
        // Every ending callback sets `done`, so the wait also ends on failure. Only complete
        // stores the manager, and the assert message then shows what else arrived.
        AtomicReference<Object> done = new AtomicReference<>();
        new UploadRequestManager().uploadPhotoPack(manager, new IUploadCanvasPackCallback() {
            public void uploadStart() { }
            public void progress(String key, CanvasPackManager m) { }
            public void failure(com.android.volley.VolleyError e, CanvasPackManager m) { done.set(e); }
            public void error(com.lanredor.academy.fork.bean.error.ErrorBean e, CanvasPackManager m) { done.set(e); }
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, org.json.JSONObject response, CanvasPackManager m) { done.set(m); }
            public void dataError(CanvasPackManager m) { done.set("data error"); }
            public void inviteUserEvaluate() { }
        });
        waitFor(() -> done.get() != null);
        assertTrue("upload: " + done.get(), done.get() == manager);
        // Read only after complete, when the upload has run.
        return pack.getCreatePhotoID();
    }

    /** waitFor that also moves the sandbox's clock (the picture page binds its photo 100 ms after the header). */
    static void later(java.util.function.BooleanSupplier cond) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return cond.getAsBoolean();
        });
    }

    /** Waits for the banner with this text, then until it has gone by itself. */
    static void shown(View window, String text) {
        later(() -> shows(window, text));
        later(() -> !shows(window, text));
    }

    /** Taps the row of the share sheet for this platform (ShareUtil.ShareMedia) and waits until the sheet closes. */
    static void shareTo(Dialog sheet, String media) {
        GridView grid = (GridView) sheet.findViewById(R.id.share_gridview);
        int at = 0;
        while (!media.equals(((com.lanredor.academy.fork.ui.adapter.entities.ShareEntity) grid.getAdapter().getItem(at)).getShareMedia())) at++;
        // This clicks a freshly built row view, not one in the grid, so the share runs from the
        // row's own click handling and not from the grid's item click.
        grid.getAdapter().getView(at, null, grid).performClick();
        later(() -> !sheet.isShowing());
    }

    /** The share sheet, opened as a viewer does: the picture's "more" button, then Share. */
    static Dialog shareSheet(PictureActivity page) {
        click(page, R.id.more_iv);
        ArrayList<View> share = new ArrayList<>();
        // Finds the Share entry by its text in the latest dialog, which is the "more" menu. The
        // first match is taken.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(share, page.getString(R.string.TEXT_SHARE_SHARE), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(share.get(0).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is now the share sheet. The grid check makes sure this is not still
        // the menu.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet.findViewById(R.id.share_gridview));
        return sheet;
    }

    @Test
    public void shareAPicture() {
        signUp("13960000031", "setd", "secret1");
        int id = publishPicture();
        // A second account views the picture the first one published.
        signUp("13960000032", "sete", "secret1");
        // Signed in to neither WeChat nor Weibo (the stand-in keeps its accounts for the process).
        ShareSDK.getPlatform("Wechat").removeAccount();
        ShareSDK.getPlatform("SinaWeibo").removeAccount();
        AtomicReference<TimelineBean> bean = new AtomicReference<>();
        PhotoController.getPhoto(id, new IControllerCallback<TimelineBean>() {
            @Override
            public void success(TimelineBean b, String json, long cursor, boolean done) { bean.set(b); }
        });
        waitFor(() -> bean.get() != null);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        IntentUtil.toPictureActivity(home, bean.get(), id, false, false);
        PictureActivity page = open(PictureActivity.class, shadowOf(home).getNextStartedActivity());
        // The "more" button gets its listener only once the photo is bound, after the clock has
        // moved.
        later(() -> page.findViewById(R.id.more_iv).hasOnClickListeners());
        View window = page.getWindow().getDecorView();

        // With none of the apps on the phone only Weibo is offered, and no stickers.
        ((App) RuntimeEnvironment.getApplication()).getAppInfo();
        Dialog sheet = shareSheet(page);
        assertEquals(1, ((GridView) sheet.findViewById(R.id.share_gridview)).getAdapter().getCount());
        assertEquals(View.GONE, sheet.findViewById(R.id.qq_emoji_layout_rl).getVisibility());
        sheet.findViewById(R.id.share_close_iv).performClick();
        // Once WeChat, QQ, Facebook, Twitter and Instagram are on the phone (App notes them in its prefs),
        for (String p : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.facebook.katana", "com.twitter.android", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ((App) RuntimeEnvironment.getApplication()).getAppInfo();
        // all eight platforms are offered. WeChat gets the drawn picture as a file, shared; the file is removed after.
        sheet = shareSheet(page);
        assertEquals(8, ((GridView) sheet.findViewById(R.id.share_gridview)).getAdapter().getCount());
        shareTo(sheet, "Wechat");
        shown(window, page.getString(R.string.TEXT_SHARE_SUCCESS));
        File shots = new File(com.mob.tools.utils.R.getCachePath(page, "screenshot"));
        // No files remain: the shared screenshot was deleted after sharing.
        assertEquals("the shared file is removed", 0, shots.list().length);

        // QQ through Umeng social, with the picture and its link.
        shareTo(shareSheet(page), "QQ");
        shown(window, page.getString(R.string.TEXT_SHARE_SUCCESS));

        // Weibo: the edit page, over 140 characters keeps send shut; sent, it signs in first, then shares.
        shareTo(shareSheet(page), "SinaWeibo");
        Dialog weibo = ShadowDialog.getLatestDialog();
        EditText text = (EditText) weibo.findViewById(R.id.send_conten_et);
        assertEquals(" #FORK# ", text.getText().toString());
        // 141 NUL characters turned into 'a', one over the 140 limit.
        text.setText(new String(new char[141]).replace('\0', 'a'));
        // The counter shows what is left: 140 - 141 = -1.
        assertEquals("-1", ((TextView) weibo.findViewById(R.id.count_artv)).getText().toString());
        weibo.findViewById(R.id.send_ambtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(weibo.isShowing());
        // Still not signed in, because the blocked send never reached sign-in.
        assertFalse(ShareSDK.getPlatform("SinaWeibo").isValid());
        text.setText("my picture #FORK# ");
        shadowOf(Looper.getMainLooper()).idle();
        weibo.findViewById(R.id.send_ambtn).performClick();
        later(() -> !weibo.isShowing());
        assertTrue(ShareSDK.getPlatform("SinaWeibo").isValid());
        shown(window, page.getString(R.string.TEXT_SHARE_SUCCESS));
        assertEquals("the shared file is removed", 0, shots.list().length);

        // Facebook, Twitter, Instagram: the system chooser with the picture as a JPEG file.
        for (String media : new String[]{"Facebook", "Twitter", "Instagram"}) {
            shareTo(shareSheet(page), media);
            Intent chooser = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            // The stream's path must be a non-empty file that decodes as an image.
            File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            assertTrue(media, shared.length() > 0 && BitmapFactory.decodeFile(shared.getPath()) != null);
        }

        // As a QQ chat sticker: the first picture, squared to 250 px, handed to Umeng social with no message.
        Dialog stickers = shareSheet(page);
        stickers.findViewById(R.id.qq_emoji_layout_rl).performClick();
        // Picking stickers closes the sheet at once. The bitmap arrives later.
        assertFalse(stickers.isShowing());
        // The service's share image is read through reflection to check the sticker bitmap that
        // was handed over.
        Object service = UMServiceFactory.getUMSocialService("com.umeng.share");
        later(() -> {
            Object image = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "shareMedia"), "shareImage");
            // 250 px wide, the squared sticker size.
            return ((Bitmap) ReflectionHelpers.getField(image, "bitmap")).getWidth() == 250;
        });
    }
}
