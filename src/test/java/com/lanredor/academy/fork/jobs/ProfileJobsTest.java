package com.lanredor.academy.fork.jobs;

import static com.lanredor.academy.fork.jobs.JobTestSupport.signUp;
import static com.lanredor.academy.fork.jobs.JobTestSupport.waitFor;
import static com.lanredor.academy.fork.jobs.TagSearchJobsTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.bean.sign.SignResponseUserBean;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.fork.ui.activity.settings.SettingsProfileActivity;
import com.lanredor.academy.fork.ui.activity.user.UserActivity;
import com.lanredor.academy.fork.ui.activity.user.UserFollowersActivity;
import com.lanredor.academy.fork.ui.activity.user.UserFollowingActivity;
import com.lanredor.academy.fork.ui.activity.user.VisitUserAvatarActivity;
import com.lanredor.academy.fork.ui.fragment.tab.NotificationSubTabFragment;
import com.lanredor.academy.fork.ui.fragment.tab.NotificationTabFragment;
import com.lanredor.academy.fork.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.ContactUserEntity;
import com.lanredor.academy.fork.ui.adapter.CommenAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The counter starts from the clock so that repeated runs against the same server make new
     * phones and names. Both phone() and name() advance the one shared counter.
     */
    private static int seq = (int) (System.nanoTime() % 1000);

    private static String phone() {
        // The counter is padded to seven digits after a fixed prefix. For example, seq 42 gives
        // "13950000042".
        return String.format("1395%07d", ++seq);
    }

    private static String name(String p) {
        // For example, "me" with seq at 42 gives "me43".
        return p + (++seq);
    }

    /** The host's address book: a provider for the contacts authority answering the phone-number query. */
    public static class Contacts extends ContentProvider {
        /**
         * The rows are static, so they outlive a test until set() replaces them.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the phone number column gets row[1]. Every other projected column,
                    // whatever its name, gets the display name in row[0]. Selection, arguments and
                    // sort order are ignored, and a null projection fails at projection.length.
                    values[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? row[1] : row[0];
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }

        static void set(String[]... contacts) {
            // The provider is registered under the contacts authority, so the app's address book
            // query reaches this class.
            Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
            // The rows are cleared first, so contacts from an earlier test never leak in.
            rows.clear();
            for (String[] c : contacts) rows.add(c);
        }
    }

    static UserBean user(String screenName) {
        AtomicReference<UserBean> got = new AtomicReference<>();
        UserController.getUser(screenName, new IControllerCallback<UserBean>() {
            @Override
            public void success(UserBean bean, String json, long cursor, boolean done) {
                // Only success is handled. The wait below ends only when it delivers a non-null
                // bean.
                got.set(bean);
            }
        });
        waitFor(() -> got.get() != null);
        return got.get();
    }

    /** Gives the app back a user's session, as the sign-in screen does (the others stand for people on other phones). */
    static void signIn(String phone) {
        AtomicReference<SignResponseUserBean> in = new AtomicReference<>();
        // The country code and password must match those used by signUp.
        RegisterController.registerPhoneSignIn(RegisterParams.getPhoneSignInParams("+86", phone, "pass1234"), new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean bean, String json, long cursor, boolean done) {
                in.set(bean);
            }
        });
        waitFor(() -> in.get() != null);
        // Storing the response makes this phone's user the session that later controller calls act
        // as.
        RegisterController.saveGlobalInfo(in.get());
    }

    static String text(View root, int id) {
        View v = root.findViewById(id);
        // A missing view gives null rather than throwing, so wait conditions can poll before the
        // layout exists. A found view must be a TextView.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    static UserActivity profile(String screenName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
        intent.putExtra("activity_user_screen_name", screenName);
        UserActivity activity;
        // The server's lock holds its answer until the screen is laid out, as the network's delay does on a device.
        synchronized (JobTestSupport.server()) {
            activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        waitFor(() -> screenName.equals(text(root, R.id.header_screen_name_amtv)));
        return activity;
    }

    @SuppressWarnings("unchecked")
    static List<String> names(Activity activity, int listId) {
        ListAdapter a = ((ListView) activity.findViewById(listId)).getAdapter();
        // Lists with header or footer views wrap their adapter, and the entities live in the
        // wrapped one.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (UserCardEntity e : ((CommenAdapter<UserCardEntity>) a).getList()) out.add(e.getScreenName());
        return out;
    }

    static void clickText(View root, String label) {
        View v = find(root, label);
        assertTrue("no view shows " + label, v != null);
        v.performClick();
    }

    static View find(View v, String label) {
        // The label must match the whole text exactly. The search is depth first, and the first
        // match in that order wins.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void meTabShowsMyHeaderCountsAndPictures() {
        String me = name("me");
        signUp(phone(), me, "pass1234");
        // publish appends the current seq without advancing it, so both pictures get the same
        // caption. The count must still reach 2.
        publish("mine" + seq);
        publish("mine" + seq);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        home.findViewById(R.id.tab_me_layout_rl).performClick();
        View root = home.getWindow().getDecorView();
        // Both the name and the picture count are awaited, so the assertions below read a header
        // bound to this user's data.
        waitFor(() -> me.equals(text(root, R.id.header_screen_name_amtv)) && "2".equals(text(root, R.id.user_picture_num_amtv)));
        assertEquals("0", text(root, R.id.user_follower_num_amtv));
        assertEquals(home.getString(R.string.TEXT_YOURSELF), text(root, R.id.user_following_status_artv));
    }

    @Test
    public void otherProfileFollowAndAvatar() {
        String other = name("oth");
        signUp(phone(), other, "pass1234");
        publish("o" + seq);
        // This user signs up last, and the follow and menu actions below are made as this user.
        String me = name("vis");
        signUp(phone(), me, "pass1234");
        UserActivity activity = profile(other);
        View root = activity.getWindow().getDecorView();
        assertEquals("1", text(root, R.id.user_picture_num_amtv));
        assertEquals(activity.getString(R.string.TEXT_NO_RELATION), text(root, R.id.user_following_status_artv));

        root.findViewById(R.id.user_following_btn_layout_ll).performClick();
        waitFor(() -> activity.getString(R.string.TEXT_FOLLOWING).equals(text(root, R.id.user_following_status_artv)));
        // The label change is checked against the server's view of the relation.
        assertTrue(user(other).is_following);
        root.findViewById(R.id.user_following_btn_layout_ll).performClick();
        waitFor(() -> activity.getString(R.string.TEXT_NO_RELATION).equals(text(root, R.id.user_following_status_artv)));
        assertFalse(user(other).is_following);

        root.findViewById(R.id.header_avatar_sdv).performClick();
        Intent avatar = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitUserAvatarActivity.class.getName(), avatar.getComponent().getClassName());
        // The extra only has to begin with the user's avatar, so anything after it is allowed.
        assertTrue(avatar.getStringExtra("avatar_bundle").startsWith(user(other).avatar));
        Robolectric.buildActivity(VisitUserAvatarActivity.class, avatar).setup();
    }

    @Test
    public void followedProfileWhoseDataCameBeforeItsHeaderOffersUnfollow() {
        String other = name("early");
        signUp(phone(), other, "pass1234");
        publish("e" + seq);
        signUp(phone(), name("fol"), "pass1234");
        UserController.followUser(other, "", null);
        waitFor(() -> user(other).is_following);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("activity_user_screen_name", other);
        // The lifecycle stops before visible(), so the window is not laid out yet while the user
        // and pictures load.
        ActivityController<UserActivity> screen = Robolectric.buildActivity(UserActivity.class, intent).create().start().postCreate(null).resume();
        View root = screen.get().getWindow().getDecorView();
        // The user and the pictures arrive before the screen is first laid out, which binds the header.
        waitFor(() -> root.findViewById(R.id.loading_cpb).getVisibility() == View.GONE);
        // Making the screen visible lays it out now, after the data has already arrived. The
        // header must still show the follow state learned earlier.
        screen.visible();
        waitFor(() -> other.equals(text(root, R.id.header_screen_name_amtv)));
        assertEquals(screen.get().getString(R.string.TEXT_FOLLOWING), text(root, R.id.user_following_status_artv));
        root.findViewById(R.id.user_following_btn_layout_ll).performClick();
        waitFor(() -> screen.get().getString(R.string.TEXT_NO_RELATION).equals(text(root, R.id.user_following_status_artv)));
        assertFalse(user(other).is_following);
    }

    @Test
    public void followersAndFollowingLists() {
        String star = name("star");
        signUp(phone(), star, "pass1234");
        String fan1 = name("fan");
        signUp(phone(), fan1, "pass1234");
        UserController.followUser(star, "", null);
        waitFor(() -> user(star).is_following);
        String fan2 = name("fan");
        signUp(phone(), fan2, "pass1234");
        UserController.followUser(star, "", null);
        waitFor(() -> user(star).is_following);
        UserActivity activity = profile(star);
        View root = activity.getWindow().getDecorView();
        assertEquals("2", text(root, R.id.user_follower_num_amtv));
        root.findViewById(R.id.user_follower_layout_rl).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UserFollowersActivity followers = Robolectric.buildActivity(UserFollowersActivity.class, intent).setup().get();
        waitFor(() -> names(followers, R.id.user_followers_listview).size() == 2);
        // The order of the followers is not asserted.
        assertTrue(names(followers, R.id.user_followers_listview).containsAll(java.util.Arrays.asList(fan1, fan2)));

        UserActivity fanPage = profile(fan2);
        fanPage.getWindow().getDecorView().findViewById(R.id.user_following_layout_rl).performClick();
        UserFollowingActivity following = Robolectric.buildActivity(UserFollowingActivity.class, shadowOf(fanPage).getNextStartedActivity()).setup().get();
        waitFor(() -> names(following, R.id.user_following_plistview).size() == 1);
        assertEquals(star, names(following, R.id.user_following_plistview).get(0));
    }

    @Test
    public void editProfileSavesSignatureAndGender() {
        String me = name("edit");
        signUp(phone(), me, "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsProfileActivity.class);
        intent.putExtra("activity_from", "from_user_path");
        SettingsProfileActivity activity = Robolectric.buildActivity(SettingsProfileActivity.class, intent).setup().get();
        waitFor(() -> true);
        ((TextView) activity.findViewById(R.id.signature_et)).setText("hello there");
        // The female choice is expected to be stored as gender 0.
        activity.findViewById(R.id.gender_female_rb).performClick();
        activity.findViewById(R.id.save_change_layout_rl).performClick();
        waitFor(activity::isFinishing);
        UserBean bean = user(me);
        assertEquals("hello there", bean.signature);
        assertEquals(0, bean.gender);
    }

    @Test
    public void reportBlockAndUnblockFromProfileMenu() {
        String other = name("bad");
        signUp(phone(), other, "pass1234");
        String me = name("blk");
        signUp(phone(), me, "pass1234");
        UserActivity activity = profile(other);
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.nav_more_iv).performClick();
        // The menu is the latest dialog. Blocking opens a confirmation dialog, and the next line
        // answers it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.ACTION_BLOCK));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.ALERT_BUTTON_CONFIRM));
        waitFor(() -> user(other).is_blocked);
        root.findViewById(R.id.nav_more_iv).performClick();
        // Unblocking is awaited with no confirmation step.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.ACTION_UNBLOCK));
        waitFor(() -> !user(other).is_blocked);
    }

    @Test
    public void addressBookUploadedAfterSignIn() {
        String friendPhone = phone();
        String friend = name("frd");
        signUp(friendPhone, friend, "pass1234");
        publish("f" + seq);
        // The friend's number carries the "+86 " prefix and a space, as an address book would
        // store it. "12" matches no account.
        Contacts.set(new String[]{"Old Friend", "+86 " + friendPhone}, new String[]{"Nobody", "12"});
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        signUp(phone(), name("abk"), "pass1234");
        // The home screen was built before this sign-up, so it is told of the login by event.
        EventBus.getDefault().post(new LoginMessageEvent());
        List<String> known = new ArrayList<>();
        // Each round makes a fresh suggestion request and rebuilds the list of names. The loop
        // ends only once the friend found through the address book is suggested.
        waitFor(() -> {
            AtomicReference<List<SuggestUserWithSocialEntity>> got = new AtomicReference<>();
            TimelineController.getTimelineSuggestUserWithSocial(new IControllerCallback<List<SuggestUserWithSocialEntity>>() {
                @Override
                public void successWithBatch(List<SuggestUserWithSocialEntity> list, List<ContactUserEntity> contacts) {
                    got.set(list);
                }

            });
            waitFor(() -> got.get() != null);
            known.clear();
            for (SuggestUserWithSocialEntity e : got.get()) known.add(e.getScreenName());
            return known.contains(friend);
        });
        home.finish();
    }

    @Test
    public void followRefusedWhenBlockedAndTooLongSignatureNotSaved() {
        String blockedPhone = phone();
        String blockedName = name("blkd");
        signUp(blockedPhone, blockedName, "pass1234");
        String blocker = name("blkr");
        signUp(phone(), blocker, "pass1234");
        // The blocker, signed in last, blocks the other user before the session switches back to
        // the blocked user.
        UserController.reportBlockUser(blockedName, null);
        waitFor(() -> user(blockedName).is_blocked);
        signIn(blockedPhone);
        UserActivity blocked = profile(blocker);
        View root = blocked.getWindow().getDecorView();
        root.findViewById(R.id.user_following_btn_layout_ll).performClick();
        // The button becomes visible again once the refused follow has been answered. The relation
        // must stay unchanged.
        waitFor(() -> root.findViewById(R.id.user_following_btn_layout_ll).getVisibility() == View.VISIBLE);
        assertEquals(blocked.getString(R.string.TEXT_NO_RELATION), text(root, R.id.user_following_status_artv));
        assertFalse(user(blocker).is_following);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsProfileActivity.class);
        intent.putExtra("activity_from", "from_user_path");
        SettingsProfileActivity edit = Robolectric.buildActivity(SettingsProfileActivity.class, intent).setup().get();
        TextView signature = (TextView) edit.findViewById(R.id.signature_et);
        signature.requestFocus();
        // The text is 30 characters long, past the limit of 20 that the error message names.
        signature.setText("this signature is far too long");
        signature.clearFocus();
        edit.findViewById(R.id.save_change_layout_rl).performClick();
        waitFor(() -> find(edit.getWindow().getDecorView(), ErrorMsgUtil.signature_limit_20_word()) != null);
        assertFalse(edit.isFinishing());
        // The profile must not be saved, so the signature stays unset or empty.
        assertTrue(user(blockedName).signature == null || user(blockedName).signature.isEmpty());
    }

    /** The row of a ListView that shows the name, once it is laid out. */
    static View row(ViewGroup list, String label) {
        AtomicReference<View> got = new AtomicReference<>();
        waitFor(() -> {
            // Only rows already laid out as children are searched, so an off-screen row is never
            // found. If several rows show the label, the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), label) != null) got.set(list.getChildAt(i));
            return got.get() != null;
        });
        return got.get();
    }

    static <T extends Activity> T list(Class<T> screen, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("user_screen_name", screenName);
        // These list screens read the screen name from a Bundle under "bundle", not from a plain
        // extra as the profile screen does.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle)).setup().get();
    }

    @Test
    public void followBackFromFollowersRowAndUnfollowFromFollowingRow() {
        String starPhone = phone();
        String star = name("lst");
        signUp(starPhone, star, "pass1234");
        String fan = name("lfan");
        signUp(phone(), fan, "pass1234");
        UserController.followUser(star, "", null);
        waitFor(() -> user(star).is_following);
        // The star takes back the session so that the follow-back is made as the star.
        signIn(starPhone);
        UserFollowersActivity followers = list(UserFollowersActivity.class, star);
        View fanRow = row((ViewGroup) followers.findViewById(R.id.user_followers_listview), fan);
        fanRow.findViewById(R.id.header_following_status_iv).performClick();
        waitFor(() -> user(fan).is_following);

        UserFollowingActivity following = list(UserFollowingActivity.class, star);
        View followed = row((ViewGroup) following.findViewById(R.id.user_following_plistview), fan).findViewById(R.id.header_following_status_iv);
        followed.performClick();
        // The status icon must stay shown after unfollowing, so the row can follow again.
        waitFor(() -> !user(fan).is_following && followed.getVisibility() == View.VISIBLE);
    }

    @Test
    public void followingListPagesOnForItsOwnUserAfterAnotherOne() {
        String aPhone = phone(), a = name("fla"), bPhone = phone(), b = name("flb"), c = name("flc");
        signUp(aPhone, a, "pass1234");
        signUp(bPhone, b, "pass1234");
        signUp(phone(), c, "pass1234");
        signIn(bPhone);
        UserController.followUser(c, "", null);
        waitFor(() -> user(c).is_following);
        signIn(aPhone);
        UserController.followUser(b, "", null);
        waitFor(() -> user(b).is_following);
        UserFollowingActivity mine = list(UserFollowingActivity.class, a);
        ListView rows = (ListView) mine.findViewById(R.id.user_following_plistview);
        // B's row opens B's page; from there B's following list, then back.
        row(rows, b).performClick();
        // Only the intent is checked here. The page is opened separately below.
        assertEquals(b, shadowOf(mine).getNextStartedActivity().getStringExtra("activity_user_screen_name"));
        UserActivity bPage = profile(b);
        bPage.getWindow().getDecorView().findViewById(R.id.user_following_layout_rl).performClick();
        ActivityController<UserFollowingActivity> theirs = Robolectric.buildActivity(UserFollowingActivity.class, shadowOf(bPage).getNextStartedActivity()).setup();
        waitFor(() -> names(theirs.get(), R.id.user_following_plistview).equals(java.util.Arrays.asList(c)));
        // B's following list is torn down first, so only A's list is alive when the scroll asks
        // for more.
        theirs.pause().stop().destroy();
        // Scrolled to the end, A's list asks for A's next page: there is none.
        ((AbsListView.OnScrollListener) rows).onScroll(rows, 1, 2, 3);
        // The scroll call above passes first 1, visible 2 and total 3, so first plus visible
        // equals total and the list counts as scrolled to its end, which asks for the next page.
        // The list view itself is cast to the scroll listener. The isNet field is polled until the
        // request is no longer in flight.
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(mine, "isNet"));
        // The list must still hold only B. A page fetched for B, whose list was open last, would
        // have added C here.
        assertEquals(java.util.Arrays.asList(b), names(mine, R.id.user_following_plistview));
    }

    @Test
    public void followBackAndUnfollowFromNotificationRow() {
        String starPhone = phone();
        String star = name("nst");
        signUp(starPhone, star, "pass1234");
        String fan = name("nfan");
        signUp(phone(), fan, "pass1234");
        UserController.followUser(star, "", null);
        waitFor(() -> user(star).is_following);
        signIn(starPhone);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        home.findViewById(R.id.tab_notification_layout_rl).performClick();
        AtomicReference<View> you = new AtomicReference<>();
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // The notification list sits in a child fragment of the notification tab. Both
                // fragments must have views before the list can be read.
                if (f instanceof NotificationTabFragment && f.getView() != null) for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof NotificationSubTabFragment && c.getView() != null) you.set(c.getView().findViewById(R.id.list_recyclerview));
                }
            }
            return you.get() != null;
        });
        ViewGroup notes = (ViewGroup) you.get();
        // Row 0 is the list's header; row 1 is the fan's "followed you" (its text is a StaticLayout, not a TextView).
        waitFor(() -> notes.getChildCount() > 1 && notes.getChildAt(1).findViewById(R.id.notification_follow_iv) != null);
        View follow = notes.getChildAt(1).findViewById(R.id.notification_follow_iv);
        follow.performClick();
        // The same button follows back and then unfollows. It stays visible in both states.
        waitFor(() -> user(fan).is_following && follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        waitFor(() -> !user(fan).is_following && follow.getVisibility() == View.VISIBLE);
        home.finish();
    }

    @Test
    public void reportUserFromProfileMenu() {
        String other = name("rep");
        signUp(phone(), other, "pass1234");
        signUp(phone(), name("rpr"), "pass1234");
        UserActivity activity = profile(other);
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.nav_more_iv).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.ACTION_REPORT));
        assertEquals(activity.getString(R.string.TEXT_CONFIRM_REPORT), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_title_ltv));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.ALERT_BUTTON_CONFIRM));
        // Exactly one report must reach the server for this user.
        waitFor(() -> JobTestSupport.server().reports(other) == 1);
        // After reporting, the profile shows the reported label.
        assertTrue(find(root, activity.getString(R.string.ACTION_REPORTED)) != null);
    }
}
