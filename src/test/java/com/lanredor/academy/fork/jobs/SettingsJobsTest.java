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

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.sign.SignResponseUserBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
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
    }

    static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> type, Intent started) {
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Whether the window shows this text (AppMessage banners lie over the content). */
    static boolean shows(View v, String text) {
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
        assertFalse(SharedPrefUtil.getUserSaveOtiginPhoto());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_change_password).getVisibility());
        // The switch is what the camera reads before keeping an original.
        settings.findViewById(R.id.settings_save_photos_switch_sv).performClick();
        assertTrue(SharedPrefUtil.getUserSaveOtiginPhoto());

        // The rows open their screens.
        click(settings, R.id.settings_change_password);
        assertEquals(SettingsPasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Opened again, the switch shows the kept value; after a social sign-in there is no password row.
        SharedPrefUtil.setAppInfoBoolean("is_weixin_login", true);
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.settings_change_password) != null);
        assertEquals(View.GONE, again.findViewById(R.id.settings_change_password).getVisibility());
        again.findViewById(R.id.settings_save_photos_switch_sv).performClick();
        assertFalse(SharedPrefUtil.getUserSaveOtiginPhoto());
    }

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
        now.requestFocus();
        type(pwd, "secret1", "abc");
        assertEquals(pwd.getResources().getColor(R.color.colorAlert), now.getCurrentTextColor());
        pwd.findViewById(R.id.old_password_et).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(window, pwd.getString(R.string.ALERT_SHOULD_BE_SIX_OR_MORE)));
        type(pwd, "secret1", "abcdefg");
        assertTrue(shows(window, pwd.getString(R.string.ALERT_SHOULD_BE_NUMBERS_AND_LETTERS)));
        type(pwd, "secret1", "secret1");
        assertTrue(shows(window, pwd.getString(R.string.ALERT_PASSWORD_SHOULD_DIFFERENT)));
        type(pwd, "wrong99", "newpass2");
        waitFor(() -> shows(window, pwd.getString(R.string.ALERT_WRONG_CURRENT_PASSWORD)));
        assertFalse(pwd.isFinishing());

        type(pwd, "secret1", "newpass2");
        waitFor(pwd::isFinishing);
        assertTrue(signsIn("13960000011", "newpass2"));
        assertFalse(signsIn("13960000011", "secret1"));
    }

    @Test
    public void longPressBackReturnsHome() {
        signUp("13960000021", "setc", "secret1");
        int photo = NotificationJobsTest.newPhoto("deep", 0);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        IntentUtil.toUserFollowersActivity(home, "setc");
        UserFollowersActivity followers = open(UserFollowersActivity.class, shadowOf(home).getNextStartedActivity());
        IntentUtil.toPictureActivity(followers, null, photo, false, false);
        PictureActivity picture = open(PictureActivity.class, shadowOf(followers).getNextStartedActivity());

        assertTrue(picture.findViewById(R.id.back_iv).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picture.isFinishing());
        assertTrue(followers.isFinishing());
        assertFalse(home.isFinishing());
    }
}
