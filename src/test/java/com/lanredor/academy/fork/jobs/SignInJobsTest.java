package com.lanredor.academy.fork.jobs;

import static com.lanredor.academy.fork.jobs.JobTestSupport.server;
import static com.lanredor.academy.fork.jobs.JobTestSupport.signUp;
import static com.lanredor.academy.fork.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.http.params.UserParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.BatchUserDbTask;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.StickyEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.*;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.fork.ui.activity.register.*;
import com.lanredor.academy.fork.ui.activity.settings.SettingsActivity;
import com.lanredor.academy.fork.ui.fragment.sign.*;
import com.lanredor.academy.fork.ui.fragment.tab.*;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import de.greenrobot.event.EventBus;

/** Sign-in and registration, driven from HomeTabActivity through the real screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * The seed comes from the clock so separate runs start from different numbers.
     */
    private static final AtomicInteger seq = new AtomicInteger((int) (System.nanoTime() % 100000));
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Intent lastIntent;

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // Activities the flow already finished can throw when driven through the lifecycle
            // again. That is ignored.
            try { c.pause().stop().destroy(); } catch (RuntimeException finishedByTheFlow) { }
        }
    }

    private static ShadowLooper looper() {
        return shadowOf(Looper.getMainLooper());
    }

    private static String phone() {
        // Eleven digits: "1396" plus the counter padded to seven digits. For example, counter 42
        // gives 13960000042.
        return String.format("1396%07d", seq.incrementAndGet() % 10000000);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        looper().idle();
        return c.get();
    }

    private HomeTabActivity home() {
        server();
        return open(HomeTabActivity.class, null);
    }

    /** The screen that `from` started, opened with the program's intent. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowActivity s = shadowOf(from);
        // The start may follow async work, so this waits. getNextStartedActivity consumes the
        // intent. It is kept in lastIntent so a test can hand a result back.
        waitFor(() -> s.peekNextStartedActivity() != null);
        Intent intent = lastIntent = s.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** A click, then an idle main looper (ButterKnife takes one click per looper turn). */
    private static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        v.performClick();
        looper().idle();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** One controller call of the app, waited for until it succeeds. */
    @SuppressWarnings("unchecked")
    private static <T> T await(java.util.function.Consumer<IControllerCallback<T>> call) {
        AtomicReference<Object[]> got = new AtomicReference<>();
        call.accept(new IControllerCallback<T>() {
            @Override
            public void success(T t, String json, long cursor, boolean done) {
                got.set(new Object[]{t});
            }
        });
        waitFor(() -> got.get() != null);
        return (T) got.get()[0];
    }

    private static String avatar(String name) {
        UserBean user = await(cb -> UserController.getUser(name, cb));
        return user.avatar;
    }

    /** The verification screen: the code the backend replacement issued, then next. */
    private static void enterCode(PhoneVerificationActivity verify, String phone) {
        type(root(verify), R.id.verify_code_et, server().lastCode("86" + phone));
        click(root(verify), R.id.sign_next_arbtn);
    }

    private static void signIn(View in, String phone, String password) {
        type(in, R.id.phone_et, phone);
        type(in, R.id.signin_password_et, password);
        click(in, R.id.signin_arbtn);
    }

    /** Whether the window shows this text (AppMessage banners lie over the content). */
    private static boolean shows(Activity a, int stringId) {
        return shows(a.getWindow().getDecorView(), a.getString(stringId));
    }

    private static boolean shows(View v, String text) {
        boolean found = v instanceof TextView && text.equals(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && !found; i++) {
            found = shows(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /**
     * 60 rounds of idling plus a 10 ms sleep give worker threads about 600 ms of real time to post
     * back. The looper's clock does not move.
     */
    private static void settle() {
        for (int i = 0; i < 60; i++) {
            looper().idle();
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
        }
    }

    /** A phone account with password abc123 named prefix + the number's end; signed out afterwards. */
    private static String account(String prefix) {
        String phone = phone();
        signUp(phone, prefix + phone.substring(5), "abc123");
        signOutLocally();
        return phone;
    }

    /** Signed out as far as the sign-in screens care. */
    private static void signOutLocally() {
        GlobalHelper.clearUserSharePreferences();
        App.setLoginStateInfo(false);
    }

    /** HomeTab (signed out) → Explore's sign-in button → PhoneSignTabActivity for request 1001. */
    private PhoneSignTabActivity signTab(HomeTabActivity home) {
        waitFor(() -> home.findViewById(R.id.login_ambtn) != null);
        click(root(home), R.id.login_ambtn);
        // peek leaves the intent in place so next() can still take it.
        assertEquals(HomeTabActivity.FollowingRequestCode, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        return next(home, PhoneSignTabActivity.class);
    }

    private static boolean shown(HomeTabActivity home, Class<? extends Fragment> tab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.isAdded() && !f.isHidden()) return true;
        }
        return false;
    }

    // [1] sign in with phone number and password: signed in, result 1002, Following tab shown
    @Test
    public void signInWithPhoneAndPasswordShowsFollowing() {
        String phone = account("si");
        HomeTabActivity home = home();
        assertFalse(shown(home, FollowingTabFragment.class));
        PhoneSignTabActivity tab = signTab(home);
        Intent request = lastIntent;
        View in = page(tab, PhoneSignInFragment.class);
        assertEquals("+86", text(in, R.id.country_card_id_artv));
        signIn(in, phone, "abc123");
        waitFor(tab::isFinishing);
        assertTrue(App.isLogin());
        assertEquals("si" + phone.substring(5), GlobalHelper.getUserScreenName());
        assertEquals(1002, shadowOf(tab).getResultCode());
        // Robolectric does not deliver results between activities, so the result is handed to home
        // here.
        shadowOf(home).receiveResult(request, 1002, null);
        waitFor(() -> shown(home, FollowingTabFragment.class));
    }

    // [1] sign in from the Me tab's sign-in button: the tab then loads the signed-in user's page
    @Test
    public void signInFromTheMeTabLoadsMyPage() {
        String phone = account("sq");
        HomeTabActivity home = home();
        click(root(home), R.id.tab_me_layout_rl);
        View me = page(home, MeTabFragment.class);
        click(me, R.id.sign_btn_layout_fl);
        PhoneSignTabActivity tab = next(home, PhoneSignTabActivity.class);
        signIn(page(tab, PhoneSignInFragment.class), phone, "abc123");
        waitFor(tab::isFinishing);
        String name = "sq" + phone.substring(5);
        waitFor(() -> name.equals(text(me, R.id.nav_title_amtv)));
        assertEquals(name, text(me, R.id.nav_title_amtv));
    }

    // [1] rules: empty field, unknown phone (102) and wrong password (104) answered by the code's own messages
    @Test
    public void signInMistakesShowTheCodesMessages() {
        String phone = account("sm");
        PhoneSignTabActivity tab = signTab(home());
        View in = page(tab, PhoneSignInFragment.class);
        signIn(in, phone, "");
        assertTrue(shows(tab, R.string.ALERT_INCOMPLETE));
        signIn(in, phone, "wrong99");
        waitFor(() -> shows(tab, R.string.ALERT_PASSWORD_WRONG));
        // A fresh number that was never registered.
        signIn(in, phone(), "wrong99");
        waitFor(() -> shows(tab, R.string.ALERT_USER_PHONE_WRONG));
        assertFalse(App.isLogin());
        assertFalse(tab.isFinishing());
    }

    // [2] pick a country through the letter index; the sign-in page takes its dialling code
    @Test
    public void pickCountryByLetterIndex() {
        signOutLocally();
        PhoneSignTabActivity tab = signTab(home());
        View in = page(tab, PhoneSignInFragment.class);
        click(in, R.id.country_select_artv);
        assertEquals(120, shadowOf(tab).peekNextStartedActivityForResult().requestCode);
        CountrySectionListActivity list = next(tab, CountrySectionListActivity.class);
        View letters = list.findViewById(R.id.letter_listview);
        String[] index = list.getResources().getStringArray(R.array.letter);
        // The touch lands in the middle of J's slot, with the letters spread evenly over the
        // height. For example, height 260, 26 letters and J at 9 give 260 * 9.5 / 26 = 95.
        float y = letters.getHeight() * (Arrays.asList(index).indexOf("J") + 0.5f) / index.length;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Without a layout pass the list has no child rows to read or click.
        ListView countries = laidOut(list, R.id.country_section_listview, 800);
        assertEquals("J", countries.getItemAtPosition(countries.getFirstVisiblePosition()).toString());
        assertEquals(1, clickRows(countries, "Japan"));
        assertTrue(list.isFinishing());
        // Result delivered by hand, as for home.
        shadowOf(tab).receiveResult(lastIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("+81", text(in, R.id.country_card_id_artv));
        assertEquals("Japan", text(in, R.id.country_select_artv));
    }

    /**
     * Measures and lays out 480 wide and exactly `height` tall. Only rows that fit in that height
     * become children.
     */
    private static ListView laidOut(Activity a, int id, int height) {
        ListView list = (ListView) a.findViewById(id);
        looper().idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    /** Clicks the shown rows that hold one of these texts; gives how many. */
    private static int clickRows(ListView list, String... texts) {
        int clicked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String text : texts) {
                if (shows(list.getChildAt(i), text) && list.getChildAt(i).performClick()) clicked++;
            }
        }
        return clicked;
    }

    /** Sign-up page: the number, next → PhoneVerificationActivity, after the server issued the code. */
    private PhoneVerificationActivity toVerification(PhoneSignTabActivity tab, String phone) {
        // Switches the pager to the sign-up page. Waiting for the issued code lets callers read it
        // afterwards.
        tab.setCurrentItem(PhoneSignTabActivity.PhoneSignUpItem);
        View up = page(tab, PhoneSignUpFragment.class);
        type(up, R.id.phone_et, phone);
        click(up, R.id.sign_next_arbtn);
        PhoneVerificationActivity verify = next(tab, PhoneVerificationActivity.class);
        waitFor(() -> server().lastCode("86" + phone) != null);
        return verify;
    }

    // [3] sign up with a phone number: number, SMS code, profile → signed in, on to the recommended users
    @Test
    public void signUpWithPhoneNumber() {
        signOutLocally();
        HomeTabActivity home = home();
        PhoneSignTabActivity tab = signTab(home);
        String phone = phone(), name = "su" + phone.substring(5);
        PhoneVerificationActivity verify = toVerification(tab, phone);
        assertEquals("+86 " + phone, text(root(verify), R.id.send_sms_phone_format_artv));
        enterCode(verify, phone);
        SupplementProfileActivity profile = next(verify, SupplementProfileActivity.class);
        View p = root(profile);
        fillProfile(p, name, "abc123", R.id.gender_female_rb);
        click(p, R.id.create_account_arbtn);
        next(profile, RecommendUserActivity.class);
        assertTrue(App.isLogin());
        assertEquals(name, GlobalHelper.getUserScreenName());
        assertEquals("86" + phone, GlobalHelper.getUserPhoneNumber());
        // The female button gives gender 0.
        assertEquals(0, GlobalHelper.getUserGender());
        waitFor(() -> shown(home, FollowingTabFragment.class));
    }

    // [4] the code the backend replacement issued is accepted, a wrong one refused, the daily limit kept
    @Test
    public void verifyPhoneCodeRulesAndDailyLimit() {
        signOutLocally();
        PhoneSignTabActivity tab = signTab(home());
        String phone = phone(), today = SMSUtil.getCurrentDate();
        int sent = SharedPrefUtil.getSendMessageNumber(today);
        PhoneVerificationActivity verify = toVerification(tab, phone);
        View v = root(verify);
        waitFor(() -> SharedPrefUtil.getSendMessageNumber(today) == sent + 1);
        String code = server().lastCode("86" + phone);
        // Picks a code sure to differ from the issued one.
        type(v, R.id.verify_code_et, code.equals("0000") ? "1111" : "0000");
        click(v, R.id.sign_next_arbtn);
        waitFor(() -> shows(verify, R.string.ALERT_SMS_CODE_INVALID));
        // resend once the countdown is over: a new code, counted for today
        assertFalse(v.findViewById(R.id.timer_tv).isClickable());
        // A minute and a second carries the clock past the resend countdown.
        looper().idleFor(Duration.ofSeconds(61));
        assertTrue(v.findViewById(R.id.timer_tv).isClickable());
        click(v, R.id.timer_tv);
        waitFor(() -> SharedPrefUtil.getSendMessageNumber(today) == sent + 2);
        type(v, R.id.verify_code_et, server().lastCode("86" + phone));
        click(v, R.id.sign_next_arbtn);
        next(verify, SupplementProfileActivity.class);
        // the daily limit: at 10 sends neither the sign-up page nor the resend asks for another
        SharedPrefUtil.setSendMessageNumber(today, 10);
        looper().idleFor(Duration.ofSeconds(61));
        click(v, R.id.timer_tv);
        assertTrue(shows(verify, R.string.ALERT_SIGN_TOO_MANY_SMS));
        View up = page(tab, PhoneSignUpFragment.class);
        type(up, R.id.phone_et, phone());
        click(up, R.id.sign_next_arbtn);
        assertTrue(shows(tab, R.string.ALERT_SIGN_TOO_MANY_SMS));
        // No screen was started.
        assertEquals(null, shadowOf(tab).peekNextStartedActivity());
        // Puts the count back so the limit reached here does not carry into later sends.
        SharedPrefUtil.setSendMessageNumber(today, 0);
    }

    /** The profile as a user fills it in: the name field left for the password (the name check), gender. */
    private static void fillProfile(View p, String name, String password, int genderId) {
        p.findViewById(R.id.screen_name_et).requestFocus();
        type(p, R.id.screen_name_et, name);
        p.findViewById(R.id.password_et).requestFocus();
        type(p, R.id.password_et, password);
        p.findViewById(R.id.screen_name_et).requestFocus();
        click(p, genderId);
        settle();
    }

    // [5] complete a new account's profile: name check, password rule, gender, avatar uploaded
    @Test
    public void completeProfileWithAvatar() {
        // A name already in use, for the unavailable-name check.
        String taken = "tk" + account("tk").substring(5);
        PhoneSignTabActivity tab = signTab(home());
        String phone = phone(), name = "av" + phone.substring(5);
        PhoneVerificationActivity verify = toVerification(tab, phone);
        enterCode(verify, phone);
        SupplementProfileActivity profile = next(verify, SupplementProfileActivity.class);
        View p = root(profile);
        // A one-character name is too short.
        fillProfile(p, "a", "abc123", R.id.gender_male_rb);
        assertTrue(shows(profile, R.string.ALERT_SHOULD_BE_TWO_OR_MORE));
        // A taken name and a three-character password: both messages must show.
        fillProfile(p, taken, "abc", R.id.gender_male_rb);
        assertTrue(shows(profile, R.string.ALERT_USERNAME_UNAVAILABLE));
        assertTrue(shows(root(profile), profile.getString(R.string.ALERT_SHOULD_BE_SIX_OR_MORE)));
        click(p, R.id.create_account_arbtn);
        assertFalse(App.isLogin());
        // the avatar: the camera opens for it, the editor hands back the picture's bytes
        click(p, R.id.avatar_layout_rl);
        Intent capture = shadowOf(profile).getNextStartedActivity();
        assertEquals("from_avatar", capture.getStringExtra("activity_from"));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Posts what the editor would send back: JPEG bytes of a 64 px square.
        EventBus.getDefault().post(new FinishActivityMessageEvent("avatar_change_path", jpeg.toByteArray()));
        fillProfile(p, name, "abc123", R.id.gender_male_rb);
        click(p, R.id.create_account_arbtn);
        next(profile, RecommendUserActivity.class);
        assertEquals(name, GlobalHelper.getUserScreenName());
        // The male button gives gender 1.
        assertEquals(1, GlobalHelper.getUserGender());
        // The avatar uploads in the background. This retries up to 50 settles, each about 600 ms.
        for (int i = 0; i < 50 && !avatar(name).contains("/files/"); i++) settle();
        assertTrue(avatar(name).contains("/files/"));
    }

    /** A social button on the sign-in screen, through the ShareSDK stand-in: "not registered" opens the profile screen. */
    private SupplementProfileActivity socialProfile(PhoneSignTabActivity tab, int button) {
        click(root(tab), button);
        SupplementProfileActivity profile = next(tab, SupplementProfileActivity.class);
        View p = root(profile);
        // A social account has no password field.
        assertFalse(p.findViewById(R.id.password_layout_rl).isShown());
        // The name comes pre-filled, eight characters long.
        assertEquals(8, text(p, R.id.screen_name_et).length());
        settle();
        click(p, R.id.create_account_arbtn);
        // Gender is still missing, so the profile is incomplete.
        assertTrue(shows(profile, R.string.ALERT_INCOMPLETE));
        click(p, R.id.gender_female_rb);
        click(p, R.id.create_account_arbtn);
        return profile;
    }

    // [6] social sign-up, then sign-in with the same Weibo account; WeChat shown when installed, QQ hidden
    @Test
    public void socialSignUpThenSignIn() {
        signOutLocally();
        // With this flag false, the WeChat button stays hidden.
        SharedPrefUtil.setAppInfoBoolean("wechat_install", false);
        PhoneSignTabActivity tab = signTab(home());
        assertFalse(tab.findViewById(R.id.wechat_ambtn).isShown() || tab.findViewById(R.id.qq_ambtn).isShown());
        SupplementProfileActivity profile = socialProfile(tab, R.id.weibo_ambtn);
        String name = text(root(profile), R.id.screen_name_et);
        next(profile, HomeTabActivity.class);
        assertTrue(App.isLogin());
        assertEquals(name, GlobalHelper.getUserScreenName());
        assertTrue(GlobalHelper.getUserPhoneNumber().startsWith("weibo-SinaWeibo-"));
        assertEquals(0, GlobalHelper.getUserGender());
        signOutLocally();
        SharedPrefUtil.setAppInfoBoolean("wechat_install", true);
        PhoneSignTabActivity again = signTab(home());
        assertTrue(again.findViewById(R.id.wechat_ambtn).isShown());
        // The same Weibo account now signs in directly and returns 1002.
        click(root(again), R.id.weibo_ambtn);
        waitFor(again::isFinishing);
        assertEquals(1002, shadowOf(again).getResultCode());
        assertTrue(App.isLogin());
        assertEquals(name, GlobalHelper.getUserScreenName());
        assertTrue(SharedPrefUtil.getAppInfoBoolean("is_weibo_login"));
    }

    // [7] reset a forgotten password (wrong code and short password refused), then sign in with the new one
    @Test
    public void resetForgottenPasswordThenSignIn() {
        String phone = account("fp"), name = "fp" + phone.substring(5);
        PhoneSignTabActivity tab = signTab(home());
        View in = page(tab, PhoneSignInFragment.class);
        type(in, R.id.phone_et, phone);
        click(in, R.id.forget_pwd_artv);
        AddPhoneNumberActivity add = next(tab, AddPhoneNumberActivity.class);
        // Opening the forgot-password flow finishes the sign-in tab.
        assertTrue(tab.isFinishing());
        View up = page(add, PhoneSignUpFragment.class);
        // The number typed on sign-in is carried over.
        assertEquals(phone, text(up, R.id.phone_et));
        click(up, R.id.sign_next_arbtn);
        PhoneVerificationActivity verify = next(add, PhoneVerificationActivity.class);
        enterCode(verify, phone);
        SettingNewPwdActivity set = next(verify, SettingNewPwdActivity.class);
        type(root(set), R.id.new_pwd_et, "abc");
        click(root(set), R.id.sign_down_arbtn);
        assertTrue(shows(root(set), set.getString(R.string.ALERT_SHOULD_BE_SIX_OR_MORE)));
        type(root(set), R.id.new_pwd_et, "new456");
        click(root(set), R.id.sign_down_arbtn);
        waitFor(set::isFinishing);
        assertTrue(App.isLogin());
        assertEquals(name, GlobalHelper.getUserScreenName());
        assertTrue(verify.isFinishing() && add.isFinishing());
        signOutLocally();
        PhoneSignTabActivity again = signTab(home());
        View in2 = page(again, PhoneSignInFragment.class);
        signIn(in2, phone, "abc123");
        // The old password is refused after the reset.
        waitFor(() -> shows(again, R.string.ALERT_PASSWORD_WRONG));
        type(in2, R.id.signin_password_et, "new456");
        click(in2, R.id.signin_arbtn);
        waitFor(again::isFinishing);
        assertTrue(App.isLogin());
    }

    // [8] add a phone number after a WeChat sign-up: number, code, bound; then on to the recommended users
    @Test
    public void addPhoneAfterWeChatSignUp() {
        // A number already in use, for the unavailable-phone check.
        String taken = account("ot");
        SharedPrefUtil.setAppInfoBoolean("wechat_install", true);
        PhoneSignTabActivity tab = signTab(home());
        SupplementProfileActivity profile = socialProfile(tab, R.id.wechat_ambtn);
        AddPhoneNumberActivity add = next(profile, AddPhoneNumberActivity.class);
        assertTrue(App.isLogin());
        assertTrue(GlobalHelper.getUserPhoneNumber().startsWith("weixin-Wechat-"));
        assertTrue(SharedPrefUtil.getAppInfoBoolean("is_weixin_login"));
        // Done is shown, so adding a number can be skipped.
        assertTrue(add.findViewById(R.id.done_artv).isShown());
        View up = page(add, PhoneSignUpFragment.class);
        type(up, R.id.phone_et, taken);
        click(up, R.id.sign_next_arbtn);
        waitFor(() -> shows(add, R.string.ALERT_PHONE_UNAVAILABLE));
        String phone = phone();
        type(up, R.id.phone_et, phone);
        click(up, R.id.sign_next_arbtn);
        PhoneVerificationActivity verify = next(add, PhoneVerificationActivity.class);
        waitFor(() -> server().lastCode("86" + phone) != null);
        enterCode(verify, phone);
        next(verify, RecommendUserActivity.class);
        assertEquals("86" + phone, GlobalHelper.getUserPhoneNumber());
        assertTrue(tab.isFinishing() && add.isFinishing());
    }

    // [9] follow recommended users after sign-up: two people who have the new number in their contacts, batch follow
    @Test
    public void followRecommendedUsersAfterSignUp() {
        String phone = phone(), a = "ra" + phone.substring(5), b = "rb" + phone.substring(5), c = "rc" + phone.substring(5);
        for (String name : new String[]{a, b, c}) {
            signUp(phone(), name, "abc123");
            // Each new user, signed in by its signUp, uploads contacts holding the new number.
            await(cb -> UserController.uploadContacts(UserParams.getPartialsParams("+86" + phone), cb));
        }
        signUp(phone, "rm" + phone.substring(5), "abc123");
        // A bare activity is enough to launch the recommend screen.
        Activity from = open(Activity.class, null);
        IntentUtil.toRecommendUserActivity(from, "from_phone_sign_up");
        RecommendUserActivity recommend = next(from, RecommendUserActivity.class);
        looper().idleFor(Duration.ofMillis(300));
        ListView shown = (ListView) recommend.findViewById(R.id.fragment_suggest_user_listview);
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() >= 3);
        // 4000 px tall so every row is laid out. Only a and b are clicked.
        assertEquals(2, clickRows(laidOut(recommend, R.id.fragment_suggest_user_listview, 4000), a, b));
        click(root(recommend), R.id.done_artv);
        waitFor(recommend::isFinishing);
        assertNotNull(EventBus.getDefault().getStickyEvent(StickyEvent.class));
        waitFor(() -> BatchUserDbTask.isHadBatchUser(a) && BatchUserDbTask.isHadBatchUser(b));
        // c was not picked, so c has no batch row.
        assertFalse(BatchUserDbTask.isHadBatchUser(c));
    }

    // [10] sign out from settings: signed out, user data and tables cleared, Explore tab shown
    @Test
    public void signOutFromSettings() {
        String phone = phone(), other = "so" + phone.substring(5);
        signUp(phone(), other, "abc123");
        signUp(phone, "sx" + phone.substring(5), "abc123");
        // Following `other` puts a row in the batch table, so clearing it can be seen below.
        List<UserBean> followed = await(cb -> UserController.batchFollowUser(UserParams.getBatchFollowingUsersParams(Collections.singletonList(other)), cb));
        assertEquals(1, followed.size());
        waitFor(() -> BatchUserDbTask.isHadBatchUser(other));
        HomeTabActivity home = home();
        click(root(home), R.id.tab_me_layout_rl);
        waitFor(() -> home.findViewById(R.id.nav_settings_layout_rl) != null);
        click(root(home), R.id.nav_settings_layout_rl);
        assertEquals(HomeTabActivity.ExploreRequestCode, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        SettingsActivity settings = next(home, SettingsActivity.class);
        Intent request = lastIntent;
        click(root(settings), R.id.settings_log_out_layout);
        // The confirm dialog's positive button, reached through its root view for the click
        // helper.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos_lbtn).getRootView(), R.id.btn_pos_lbtn);
        waitFor(settings::isFinishing);
        assertEquals(HomeTabActivity.ExploreResultCode, shadowOf(settings).getResultCode());
        assertFalse(App.isLogin());
        // The token and the table are cleared asynchronously.
        waitFor(() -> !BatchUserDbTask.isHadBatchUser(other) && GlobalHelper.getUserAccessToken().isEmpty());
        shadowOf(home).receiveResult(request, HomeTabActivity.ExploreResultCode, null);
        waitFor(() -> !shown(home, FollowingTabFragment.class) && shown(home, ExploreTabFragment.class));
    }
}
