/*
 * Robolectric tests that drive the home screen against the local backend from server(), acting for
 * other phones through direct HTTP calls. Each test builds its own users and stories with user(),
 * post() and follow(), launches HomeTabActivity, and then steps the main looper with a moving
 * clock until the feed, dialog or view reaches the expected state. The backend, shared preferences
 * and the static seq counter live on across tests in one JVM. For that reason, a raised minimum
 * version is always set back to 0 in a finally block.
 */
package com.lanredor.academy.fork.jobs;

import static com.lanredor.academy.fork.jobs.JobTestSupport.server;
import static com.lanredor.academy.fork.jobs.JobTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.support.database.task.BatchUserDbTask;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.helper.PathHelper;
import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.support.utils.LogoutUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.activity.edit.ForkAddonActivity;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.fork.ui.activity.tag.TagPhotosActivity;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.DynamicCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.ui.fragment.guide.GuideDailogFragment;
import com.lanredor.academy.fork.ui.fragment.tab.ExploreTabFragment;
import com.lanredor.academy.fork.ui.fragment.tab.FollowingTabFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Launch, home timeline, ads and suggestions in it, Explore, the Following activity feed, the sticker promotion. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    /**
     * Added to the clock value so that two users made within the same microsecond still get
     * different phone numbers.
     */
    private static int seq;

    /** A signed-up user {name, token}; the app is left signed in as the last one made. */
    private static String[] user() {
        // Gives "1375" followed by seven zero-padded digits of (microseconds + seq) mod
        // 10,000,000. For example, a value of 42 gives "13750000042", and then the name is "ln"
        // plus everything from index 5: "ln000042".
        String phone = String.format("1375%07d", (System.nanoTime() / 1000 + ++seq) % 10_000_000);
        String name = "ln" + phone.substring(5);
        // signUp leaves the app signed in as this user, so the token read on the next line is
        // theirs.
        signUp(phone, name, "secret12");
        return new String[]{name, GlobalHelper.getUserAccessToken()};
    }

    /**
     * Sends one request to the local backend as the token's user and returns the body as UTF-8 for
     * any status. access_token is joined with "&" when the path already has a query and with "?"
     * otherwise. A null body (GET) opens no output stream.
     */
    private static String http(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + path
                + (path.contains("?") ? "&" : "?") + "access_token=" + token).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request. For a status of 400 or more the body can only be read
        // from the error stream, so callers get JSON either way.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies 4 KB at a time until read returns -1 at the end of the stream.
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** A one-page story by the token's user, with one tag; returns its id. */
    private static int post(String[] u, String text, String tag) throws Exception {
        // The story has one page: its picture URL is /images/<text> on the same server, its text
        // is text, and it carries a single tag. text and tag go into the JSON unescaped, so
        // callers pass plain letters and digits. The reply is an array whose first element's
        // photo.id is returned.
        String r = http("POST", "/photos", u[1], "{\"photos\":[{\"final_picture_url\":\"http://127.0.0.1:" + server().port()
                + "/images/" + text + "\",\"text\":\"" + text + "\"}],\"tags\":[\"" + tag + "\"]}");
        return new JSONArray(r).getJSONObject(0).getJSONObject("photo").getInt("id");
    }

    private static void follow(String[] who, String[] whom) throws Exception {
        // whom[0] is the screen name used in the path, and who[1] is the token of the user doing
        // the following.
        http("POST", "/users/" + whom[0] + "/follow", who[1], "{}");
    }

    /**
     * One step of the main looper with its clock moving: tasks run one at a time, the clock a little on after each, since
     * the pull-to-refresh frame re-posts its scroll step with no delay until its Scroller (on the looper clock) is done.
     */
    private static void step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The clock moves 10 ms first so that posts delayed by up to that much become due in this
        // step.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        // A cap of 300 tasks stops a task that keeps re-posting itself from looping forever. The 1
        // ms after each task lets a clock-driven Scroller reach its end.
        for (int k = 0; k < 300 && !looper.isIdle(); k++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        try {
            // This real sleep gives the app's background threads time to run between looper steps.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper with its clock moving (animations, delayed posts) until cond holds. */
    static void until(BooleanSupplier cond) {
        // Allows at most 1500 steps. Each step moves the looper clock at least 10 ms and sleeps 10
        // ms, so the limit is at least 15 s of both. The final check reads cond again, so a
        // condition that turns true on the last step still passes.
        for (int i = 0; i < 1500 && !cond.getAsBoolean(); i++) {
            step();
        }
        assertTrue("timed out waiting for the app", cond.getAsBoolean());
    }

    /**
     * A fixed number of steps, used where there is no condition to wait on, such as a layout pass
     * or a dismissal being committed.
     */
    private static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            step();
        }
    }

    private static HomeTabActivity launch(boolean guideSeen) {
        // Written before the activity is built. false makes the launch show the guide, as the
        // first test expects, and true skips it. setup() runs the activity through create, start
        // and resume.
        SharedPrefUtil.setAppInfoBoolean("fork_installed", guideSeen);
        return Robolectric.buildActivity(HomeTabActivity.class).setup().get();
    }

    /** A tap, then one looper step: ButterKnife's click debouncing re-enables all clicks from a posted task. */
    private static void click(View v) {
        // performClick returns true only if a listener took the tap, so a view with no listener
        // fails here.
        assertTrue(v.performClick());
        step();
    }

    /**
     * Depth-first search of visible views. A view that is not shown is skipped along with all its
     * children, and true comes only from a TextView whose text contains the given string.
     */
    private static boolean shows(View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks only at the activity's top-level fragments, not at child fragments, and returns the
     * first instance of the type, or null if there is none.
     */
    private static <T extends Fragment> T fragment(HomeTabActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<TimeLineCardEntity> cards(RecyclerView rv) {
        return ((BaseCardRecyclerAdapter<TimeLineCardEntity>) rv.getAdapter()).getCards();
    }

    private static RecyclerView timeline(HomeTabActivity home) {
        // Expects FollowingTabFragment to exist and have a view; its list_recyclerview is the home
        // timeline.
        return (RecyclerView) fragment(home, FollowingTabFragment.class).getView().findViewById(R.id.list_recyclerview);
    }

    private static View holder(RecyclerView rv, int position) {
        // The scroll followed by four steps lets a layout pass bind the holder.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the assertion names the missing position.
        rv.scrollToPosition(position);
        settle(4);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("card " + position + " not laid out", h);
        return h.itemView;
    }

    // [11]
    @Test
    public void launchShowsGuideUnzipsAddonsPromptsUpgradeAndLandsSignedOutUsersOnExplore() {
        // Raising the backend's minimum version makes this launch show the version-too-low prompt,
        // which is checked below by its title.
        server().setMinVersion(90);
        App.VersionUpdateDebug = true;
        HomeTabActivity home;
        try {
            home = launch(false);
            until(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // Set back even when the wait times out, so later launches in this JVM are not
            // refused.
            server().setMinVersion(0);
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(home.getString(R.string.ALERT_APP_VERSION_TOO_LOW), ((TextView) prompt.findViewById(R.id.txt_title_ltv)).getText().toString());
        // The positive button opens the download page as an ACTION_VIEW intent for
        // UrlHelper.AndroidDownloadUrl.
        click(prompt.findViewById(R.id.btn_pos_lbtn));
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(UrlHelper.AndroidDownloadUrl, download.getDataString());

        // the guide: four pages, the last button starts the app and remembers it
        DialogFragment guide = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("GuideDailogFragment");
        assertNotNull(guide);
        TextView next = (TextView) guide.getView().findViewById(R.id.next_ambtn);
        // Three taps move through pages one to four. On the fourth page the button reads
        // BUTTON_SATART, and the fourth tap closes the guide and stores fork_installed as true.
        for (int i = 0; i < 3; i++) {
            click(next);
        }
        assertEquals(home.getString(R.string.BUTTON_SATART), next.getText().toString());
        click(next);
        // These steps let the dismissal be committed before the fragment manager is asked for the
        // tag.
        settle(4);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("GuideDailogFragment"));
        assertTrue(SharedPrefUtil.getAppInfoBoolean("fork_installed"));

        // signed out: Explore is shown over Following, with the sign-in button
        ExploreTabFragment explore = fragment(home, ExploreTabFragment.class);
        assertTrue(explore.isVisible());
        assertTrue(fragment(home, FollowingTabFragment.class).isHidden());
        assertEquals(View.VISIBLE, explore.getView().findViewById(R.id.login_ambtn).getVisibility());
        click(explore.getView().findViewById(R.id.login_ambtn));
        // The replaceAll removes everything up to the last dot, so "a.b.PhoneSignTabActivity" is
        // compared as "PhoneSignTabActivity".
        assertEquals("PhoneSignTabActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        // bundled add-ons unzipped from assets/addons.zip into the add-on folders
        until(() -> TextUtil.isValidate(AddonManager.descriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS)));
        assertTrue(AddonManager.descriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS).size() >= 3);
        assertTrue(new File(PathHelper.StickersPath).list().length > 0);
    }

    @Test
    public void guidePagesKeepTheirTextsWhenTheScreenIsMadeAgain() {
        // As after a turn of the phone: the system makes the screen and its guide again.
        ActivityController<HomeTabActivity> screen = Robolectric.buildActivity(HomeTabActivity.class);
        // Set before setup so the guide shows. recreate() then destroys the activity and builds it
        // again, as a configuration change does.
        SharedPrefUtil.setAppInfoBoolean("fork_installed", false);
        screen.setup();
        settle(4);
        screen.recreate();
        settle(4);
        int pages = 0;
        for (Fragment guide : screen.get().getSupportFragmentManager().getFragments()) {
            if (!(guide instanceof GuideDailogFragment)) continue;
            for (Fragment page : guide.getChildFragmentManager().getFragments()) {
                // Only pages that have a view are counted. The final pages > 0 check keeps the
                // test from passing when no guide page is found at all.
                if (page == null || page.getView() == null) continue;
                pages++;
                assertFalse(((TextView) page.getView().findViewById(R.id.guide_title_amtv)).getText().toString().isEmpty());
            }
        }
        assertTrue(pages > 0);
    }

    @Test
    public void guideAndUpgradePromptOnlyWhenDue() {
        App.VersionUpdateDebug = true;
        HomeTabActivity home = launch(true);
        // The Explore grid holding more than two items shows the launch has finished loading. The
        // 20 further steps give a delayed guide or prompt time to appear before their absence is
        // checked.
        until(() -> fragment(home, ExploreTabFragment.class) != null
                && ((RecyclerView) fragment(home, ExploreTabFragment.class).getView().findViewById(R.id.explore_list_rlv)).getAdapter().getItemCount() > 2);
        settle(20);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("GuideDailogFragment"));
        // the backend asks for no newer version: no prompt
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(App.VersionUpdateDebug);
    }

    // [12]
    @Test
    public void homeTimelineShowsPagesByCursorRefreshesAndPages() throws Exception {
        String[] poster = user();
        // Posts 21 stories, tl0 to tl20, with tl20 the newest.
        for (int i = 0; i < 21; i++) {
            post(poster, "tl" + i, "tltag");
        }
        String[] me = user();
        follow(me, poster);
        HomeTabActivity home = launch(true);
        assertTrue(fragment(home, FollowingTabFragment.class).isVisible());
        RecyclerView rv = timeline(home);
        // The first page holds 20 stories, newest first, so card 0 is tl20 and card 19 is tl1.
        until(() -> cards(rv).size() == 20);
        assertEquals("tl20", cards(rv).get(0).getTimelineBean().text);
        assertEquals("tl1", cards(rv).get(19).getTimelineBean().text);

        // paging: at the end of the list the next page comes by cursor
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle(4);
        // The fling at the end of the list asks for the next page by cursor, which brings only tl0
        // as card 20.
        rv.fling(0, 8000);
        until(() -> cards(rv).size() == 21);
        assertEquals("tl0", cards(rv).get(20).getTimelineBean().text);

        // pull to refresh (tapping the tab at the top): a new post comes first
        post(poster, "tlnew", "tltag");
        rv.scrollToPosition(0);
        settle(4);
        // With the list at the top, a tap on the Following tab refreshes. The first page then
        // holds tlnew followed by tl20 down to tl2, which is 20 cards again.
        click(home.findViewById(R.id.tab_following_layout_rl));
        until(() -> "tlnew".equals(cards(rv).get(0).getTimelineBean().text));
        assertEquals(20, cards(rv).size());
    }

    @Test
    public void cachedTimelineStaysWhenTheBackendRefusesThisVersion() throws Exception {
        String[] poster = user();
        post(poster, "cache1", "cachetag");
        post(poster, "cache2", "cachetag");
        String[] me = user();
        follow(me, poster);
        HomeTabActivity first = launch(true);
        // its two stories; a suggestion card may join them as the third at any time after
        until(() -> cards(timeline(first)).size() >= 2 && "cache1".equals(cards(timeline(first)).get(1).getTimelineBean().text));
        server().setMinVersion(91);
        try {
            HomeTabActivity home = launch(true);
            // The too-low text is searched for in the whole window with shows(), not in a dialog.
            until(() -> shows(home.getWindow().getDecorView(), home.getString(R.string.ALERT_APP_VERSION_TOO_LOW)));
            RecyclerView rv = timeline(home);
            // With the backend refusing this version, the two stories can only have come from the
            // first launch's stored timeline, still newest first.
            until(() -> cards(rv).size() == 2);
            assertEquals("cache2", cards(rv).get(0).getTimelineBean().text);
        } finally {
            server().setMinVersion(0);
        }
    }

    // [13]
    @Test
    public void feedShowsAdsAndSuggestionsToDismissFollowReplaceAndHide() throws Exception {
        String[] poster = user();
        post(poster, "ad1", "adtagone");
        post(poster, "ad2", "adtagtwo");
        String[] s1 = user();
        post(s1, "s1", "stag");
        String[] s2 = user();
        post(s2, "s2", "stag");
        String[] s3 = user();
        // s3 and s4 have no stories yet. Each posts just before the step that expects them to be
        // suggested.
        String[] s4 = user();
        String[] me = user();
        follow(me, poster);
        // only this test's people are suggested
        JSONArray others = new JSONArray(http("GET", "/timeline/suggest_follow?count=1000", me[1], null));
        for (int i = 0; i < others.length(); i++) {
            String name = others.getJSONObject(i).getString("screen_name");
            if (!name.equals(s1[0]) && !name.equals(s2[0])) {
                http("POST", "/users/" + others.getJSONObject(i).getInt("id") + "/not_interested", me[1], "{}");
            }
        }
        // Read directly so the expected tag name and timestamp come from the backend, not from the
        // app.
        JSONArray ads = new JSONArray(http("GET", "/timeline/ads", me[1], null));

        HomeTabActivity home = launch(true);
        RecyclerView rv = timeline(home);
        // Three cards are expected: the poster's two stories and the suggestion card, with the ads
        // attached to card 0.
        until(() -> cards(rv).size() == 3 && cards(rv).get(0).getAdBannerBeanList() != null);

        // ads on the first card: a tap opens the tag, the close button hides them for good
        View first = holder(rv, 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ad_timeline_layout_hsv).getVisibility());
        click(first.findViewById(R.id.ad_photo_content_one_sdv));
        Intent tag = shadowOf(home).getNextStartedActivity();
        assertEquals(TagPhotosActivity.class.getName(), tag.getComponent().getClassName());
        // The first ad's name reaches TagPhotosActivity as TagNameIntent.
        assertEquals(ads.getJSONObject(0).getString("name"), tag.getStringExtra("TagNameIntent"));
        click(first.findViewById(R.id.close_ads_iv));
        assertEquals(View.GONE, first.findViewById(R.id.ad_timeline_layout_hsv).getVisibility());
        // After the close, the timestamp of ads element 1 is stored under timeline_ads_key, and
        // the next launch checks that the ads stay hidden.
        assertTrue(SharedPrefUtil.getInfoList("timeline_ads_key").contains(String.valueOf(ads.getJSONObject(1).getLong("timestamp"))));

        // suggestions: third card, both people
        ViewGroup group = (ViewGroup) holder(rv, 3).findViewById(R.id.suggest_follow_viewgroup);
        assertEquals(2, group.getChildCount());
        View c1 = group.getChildAt(0), c2 = group.getChildAt(1);
        assertEquals(s1[0], ((TextView) c1.findViewById(R.id.tv_suggest_name)).getText().toString());
        assertEquals(s2[0], ((TextView) c2.findViewById(R.id.tv_suggest_name)).getText().toString());

        // not interested in s2: replaced by the next person (s3, who has just posted)
        post(s3, "s3", "stag");
        // c2 is the same row view afterwards: the wait checks that it is rebound to s3 in place.
        click(c2.findViewById(R.id.iv_suggest_close));
        until(() -> s3[0].equals(((TextView) c2.findViewById(R.id.tv_suggest_name)).getText().toString()));

        // follow s1: its place is taken by the next person (s4), whom the follow leaves in place; s3 stays
        post(s4, "s4", "stag");
        click(c1.findViewById(R.id.tv_suggest_follow));
        // c1 being enabled again and s1 being recorded by BatchUserDbTask together show the follow
        // call has finished. The settle lets the replacement bind.
        until(() -> c1.isEnabled() && BatchUserDbTask.isHadBatchUser(s1[0]));
        settle(4);
        assertTrue(new JSONObject(http("GET", "/users/" + s1[0], me[1], null)).getBoolean("is_following"));
        // After the follow, the group still has two rows: c1 now shows s4, and s3 keeps the second
        // place.
        assertEquals(2, group.getChildCount());
        assertEquals(s4[0], ((TextView) c1.findViewById(R.id.tv_suggest_name)).getText().toString());
        assertEquals(s3[0], ((TextView) group.getChildAt(1).findViewById(R.id.tv_suggest_name)).getText().toString());

        // hide the suggestions: confirmed, the card goes and the time is remembered
        int at = 0;
        // The suggestion card's index is found by its view type, since earlier steps may have
        // moved it. The close button sits on the holder at index + 1.
        while (cards(rv).get(at).getViewType() != BaseCardRecyclerAdapter.getSuggestFollowType()) {
            at++;
        }
        click(holder(rv, at + 1).findViewById(R.id.close_rl));
        // Hiding needs the positive button of a confirmation dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos_lbtn));
        settle(4);
        for (TimeLineCardEntity card : cards(rv)) {
            assertTrue(card.getViewType() != BaseCardRecyclerAdapter.getSuggestFollowType());
        }
        assertTrue(SharedPrefUtil.getAppInfoLong("suggest_time") > 0);

        // a new start: no ads (dismissed), no suggestions (hidden)
        HomeTabActivity again = launch(true);
        RecyclerView rv2 = timeline(again);
        until(() -> cards(rv2).size() >= 2);
        // The 40 steps give late ads or suggestions time to arrive before their absence is
        // checked.
        settle(40);
        assertNull(cards(rv2).get(0).getAdBannerBeanList());
        // Three cards means ad1, ad2 and s1's story, which now shows because s1 is followed. It
        // also means no suggestion card.
        assertEquals(3, cards(rv2).size()); // poster's two stories and s1's, now followed
    }

    // [14]
    @Test
    public void exploreShowsActivitiesAndGridSignedInThenSignedOut() throws Exception {
        String[] poster = user();
        post(poster, "ex1", "extag");
        // newest is the id of ex2, which the signed-in grid is expected to show first.
        int newest = post(poster, "ex2", "extag");
        // A fresh user with no follows becomes the signed-in user for this launch.
        user();
        HomeTabActivity home = launch(true);
        click(home.findViewById(R.id.tab_explore_layout_rl));
        settle(2);
        ExploreTabFragment explore = fragment(home, ExploreTabFragment.class);
        RecyclerView grid = (RecyclerView) explore.getView().findViewById(R.id.explore_list_rlv);
        RecyclerView cats = (RecyclerView) explore.getView().findViewById(R.id.categories_recyclerview);
        @SuppressWarnings("unchecked")
        List<PhotoEntity> photos = ((RecyclerBaseAdapter<PhotoEntity>) grid.getAdapter()).getList();
        until(() -> !photos.isEmpty() && photos.get(0).getPhotoId() == newest && cats.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, explore.getView().findViewById(R.id.login_ambtn).getVisibility());
        assertEquals(View.VISIBLE, cats.getVisibility());
        settle(2);
        // The first category cell opens TagPhotosActivity with a non-empty tag name.
        click(cats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_content_sdv));
        Intent tag = shadowOf(home).getNextStartedActivity();
        assertEquals(TagPhotosActivity.class.getName(), tag.getComponent().getClassName());
        assertFalse(TextUtil.isNull(tag.getStringExtra("TagNameIntent")));

        // signing out turns the grid into the recommended pictures, with the sign-in button
        LogoutUtil.Logout();
        // Clearing the list means the wait only passes once the signed-out grid has filled it
        // again.
        photos.clear();
        until(() -> !photos.isEmpty());
        assertEquals(View.VISIBLE, explore.getView().findViewById(R.id.login_ambtn).getVisibility());
        assertFalse(App.isLogin());
    }

    // [14] signed out on Explore, then signed in: the header keeps its own height, the grid shows below it
    @Test
    public void exploreSignedOutThenSignedInShowsTheGridBelowTheHeader() throws Exception {
        post(user(), "ey1", "eytag");
        // The launch that follows starts signed out, on the recommended grid.
        LogoutUtil.Logout();
        HomeTabActivity home = launch(true);
        RecyclerView grid = (RecyclerView) fragment(home, ExploreTabFragment.class).getView().findViewById(R.id.explore_list_rlv);
        settle(20);
        user();
        // The login event tells the already running screen about the session user() has just
        // created.
        App.BusPost(new LoginMessageEvent());
        click(home.findViewById(R.id.tab_explore_layout_rl));
        grid.scrollToPosition(0);
        // The test waits until layout is done and positions 0 and 1 are both bound. The header at
        // 0 being shorter than the grid then leaves room for grid rows below it.
        until(() -> !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(0) != null
                && grid.findViewHolderForAdapterPosition(0).itemView.getVisibility() == View.VISIBLE
                && grid.findViewHolderForAdapterPosition(1) != null);
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.getHeight() < grid.getHeight());
    }

    // [15]
    @Test
    public void followingFeedShowsWhatThePeopleIFollowDid() throws Exception {
        String[] c = user();
        int photo = post(c, "dyn", "dyntag");
        String[] b = user();
        // b follows c, then likes and comments on c's story. me follows only b, so every feed
        // entry is by b.
        follow(b, c);
        http("POST", "/photos/" + photo + "/like", b[1], "{}");
        http("POST", "/photos/" + photo + "/comments", b[1], "{\"comment\":{\"text\":\"nice one\"}}");
        String[] me = user();
        follow(me, b);
        HomeTabActivity home = launch(true);
        click(home.findViewById(R.id.tab_notification_layout_rl));
        settle(2);
        // The Following activity feed is a sub-tab of the notification tab, so its
        // DynamicSubTabFragment is looked for among child fragments by simple class name.
        click(home.findViewById(R.id.tab_dynamic_artv));
        settle(2);
        RecyclerView rv = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child != null && child.getClass().getSimpleName().equals("DynamicSubTabFragment")) {
                    rv = (RecyclerView) child.getView().findViewById(R.id.list_recyclerview);
                }
            }
        }
        assertNotNull(rv);
        @SuppressWarnings("unchecked")
        List<DynamicCardEntity> feed = ((BaseCardRecyclerAdapter<DynamicCardEntity>) rv.getAdapter()).getCards();
        // Newest first, so the entries come in the order comment, like, follow. The follow entry's
        // content names c.
        until(() -> feed.size() == 3);
        assertEquals("comment", feed.get(0).getDynamicBean().type);
        assertEquals("like", feed.get(1).getDynamicBean().type);
        assertEquals("follow", feed.get(2).getDynamicBean().type);
        for (DynamicCardEntity e : feed) {
            assertEquals(b[0], e.getScreenName());
        }
        assertTrue(feed.get(2).getContent().toString().contains(c[0]));
    }

    // [16]
    @Test
    public void stickerPromotionBannerOpensTheStoreAndClosesForGood() {
        user();
        HomeTabActivity home = launch(true);
        View promo = home.findViewById(R.id.nav_sticker_recommend_layout_rl);
        until(() -> promo.getVisibility() == View.VISIBLE);
        TextView text = (TextView) home.findViewById(R.id.nav_sticker_recommend_text_artv);
        until(() -> text.getVisibility() == View.VISIBLE);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith(home.getString(R.string.TEXT_NEW_STICKERS)));
        // The promotion cached in shared preferences carries the pack id, which the relaunch below
        // compares against.
        int promoted = SharedPrefUtil.getCacheStickerPromotionData().id;
        assertTrue(promoted > 0);

        // Tapping the left part of the banner opens ForkAddonActivity, hides the banner and marks
        // the cached promotion as opened.
        click(home.findViewById(R.id.nav_sticker_recommend_left_layout_rl));
        assertEquals(ForkAddonActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, promo.getVisibility());
        assertTrue(SharedPrefUtil.getCacheStickerPromotionData().isOpen);

        // the same pack is not promoted again
        HomeTabActivity again = launch(true);
        View promo2 = again.findViewById(R.id.nav_sticker_recommend_layout_rl);
        // The 300 steps move the looper clock at least 3 s. This gives the banner time to come
        // back if it would, and the cached id must not change.
        settle(300);
        assertEquals(View.GONE, promo2.getVisibility());
        assertEquals(promoted, SharedPrefUtil.getCacheStickerPromotionData().id);
    }

    @Test
    public void closingThePromotionKeepsItClosed() {
        user();
        HomeTabActivity home = launch(true);
        View promo = home.findViewById(R.id.nav_sticker_recommend_layout_rl);
        until(() -> promo.getVisibility() == View.VISIBLE);
        // The close icon also marks the promotion as opened, and the shop entry stays visible in
        // the banner's place.
        click(home.findViewById(R.id.sticker_recommend_close_iv));
        assertTrue(SharedPrefUtil.getCacheStickerPromotionData().isOpen);
        until(() -> promo.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.nav_shop_layout_rl).getVisibility());
        settle(300);
        assertEquals(View.GONE, promo.getVisibility());
    }
}
