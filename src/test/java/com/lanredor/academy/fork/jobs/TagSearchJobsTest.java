/*
 * Runs end-to-end tests under Robolectric for the tag page, the search screen's tag and people
 * pages, find-friends and tag subscription, against the backend that JobTestSupport reaches. Each
 * test signs up accounts and publishes one-page stories with tags through publish. It then builds
 * activities and polls with waitFor until adapter contents match, asserting on them. Helpers such
 * as grid, rows, tagNames and items read adapter lists, and later advances the main looper so
 * delayed UI work runs. The static seq counter makes phone numbers, screen names and most tags
 * differ from those of a run started at another time.
 */
package com.lanredor.academy.fork.jobs;

import static com.lanredor.academy.fork.jobs.JobTestSupport.server;
import static com.lanredor.academy.fork.jobs.JobTestSupport.signUp;
import static com.lanredor.academy.fork.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.photo.PostPhotoBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.manager.CanvasPackManager;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.ui.activity.tag.TagPhotosActivity;
import com.lanredor.academy.fork.ui.activity.web.ForkSingleAddonActivity;
import com.lanredor.academy.fork.support.helper.UrlHelper;
import android.webkit.WebView;
import com.lanredor.academy.fork.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.fork.support.database.task.TagPhotoDbTask;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.qiniu.android.storage.UploadManager;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import com.lanredor.academy.fork.bean.tag.SubscribeBean;
import com.lanredor.academy.fork.bean.tag.ChannelBean;
import com.lanredor.academy.fork.controller.TagController;
import com.lanredor.academy.fork.support.manager.AddressBookManager;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.ui.activity.register.AddPhoneNumberActivity;
import com.lanredor.academy.fork.ui.activity.register.PhoneVerificationActivity;
import com.lanredor.academy.fork.ui.activity.search.SearchActivity;
import com.lanredor.academy.fork.ui.fragment.sign.PhoneSignUpFragment;
import com.lanredor.academy.fork.ui.activity.tag.SearchTagActivity;
import com.lanredor.academy.fork.ui.activity.user.UserActivity;
import com.lanredor.academy.fork.ui.adapter.SuggestUserAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.SubscribeCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.fork.ui.adapter.CommenAdapter;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.fragment.tab.FollowingTabFragment;
import com.lanredor.academy.fork.ui.fragment.tab.SubscribeSubTabFragment;
import com.lanredor.academy.fork.ui.fragment.tag.TagPhotosFragment;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagSearchJobsTest {

    /**
     * Seeded from the clock and bumped by every phone() call; tests append its current value to
     * names and tags so they stay distinct across runs.
     */
    private static int seq = (int) (System.nanoTime() % 1000);

    /**
     * Pre-increments seq and zero-pads it to seven digits after 1394, e.g. seq 41 becomes 42 and
     * gives 13940000042. Java evaluates arguments left to right, so in signUp(phone(), "tagA" +
     * seq, ...) the name carries the value phone() just produced.
     */
    private static String phone() {
        return String.format("1394%07d", ++seq);
    }

    /** Publishes a one-page story with the tags as the app's upload queue does: createPhoto, then the final picture to the upload service. */
    static int publish(String... tags) {
        // A single CanvasPack makes the story one page; the list is wrapped in an ArrayList so the
        // manager holds a mutable list.
        CanvasPackManager manager = new CanvasPackManager(new ArrayList<>(Arrays.asList(new CanvasPack(0))));
        manager.setTags(Arrays.asList(tags));
        // The callback may run off the test thread, so the answer goes through an AtomicReference
        // that waitFor polls until it is non-null.
        AtomicReference<List<PostPhotoBean>> posted = new AtomicReference<>();
        // Only success is overridden, so if the call fails, posted stays null and the test depends
        // on how waitFor ends.
        PhotoController.createPhoto(manager, new IControllerCallback<List<PostPhotoBean>>() {
            @Override
            public void success(List<PostPhotoBean> list, String json, long cursor, boolean done) {
                posted.set(list);
            }
        });
        waitFor(() -> posted.get() != null);
        // The first bean of the answer carries both the upload token for the final picture and the
        // new photo's id that publish returns.
        PostPhotoBean bean = posted.get().get(0);
        AtomicInteger status = new AtomicInteger();
        // Uploads a five-byte body with a null key and null options. The completion handler stores
        // the HTTP status, so 0 means no answer yet, which is why the wait is for a non-zero
        // status.
        new UploadManager().put(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3}, null, bean.final_picture_token,
                (key, info, response) -> status.set(info.statusCode), null);
        waitFor(() -> status.get() != 0);
        // The story counts as published only if the upload answered 200.
        assertEquals(200, status.get());
        return bean.photo.id;
    }

    /**
     * Blocks until likePhoto answers; the LikePhotoBean contents are not checked, only that
     * success ran.
     */
    static void like(int photoId) {
        AtomicReference<LikePhotoBean> liked = new AtomicReference<>();
        PhotoController.likePhoto(photoId, new IControllerCallback<LikePhotoBean>() {
            @Override
            public void success(LikePhotoBean bean, String json, long cursor, boolean done) {
                liked.set(bean);
            }
        });
        waitFor(() -> liked.get() != null);
    }

    /**
     * Reads the backing list of the fragment's photo RecyclerView adapter; the fragment must
     * already have its view, or getView() is null.
     */
    @SuppressWarnings("unchecked")
    static List<PhotoEntity> grid(Fragment fragment) {
        RecyclerView rv = (RecyclerView) fragment.getView().findViewById(R.id.hashtag_photo_list_rv);
        return ((RecyclerBaseAdapter<PhotoEntity>) rv.getAdapter()).getList();
    }

    /**
     * Two stories carry the tag, and the second account likes the first, so the hot and latest
     * pages together should hold three entries, e.g. both pictures in one page and the liked one
     * in the other.
     */
    @Test
    public void tagPageShowsHotAndLatestPictures() {
        String tag = "sunset" + seq;
        signUp(phone(), "tagA" + seq, "pass1234");
        int first = publish(tag);
        int second = publish(tag, "other" + seq);
        signUp(phone(), "tagB" + seq, "pass1234");
        like(first);

        // Extras give the tag, an empty cover URL, a not-all-subscribed flag and default tab 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class);
        intent.putExtra("TagNameIntent", tag);
        intent.putExtra("CoverPhotoUrlIntent", "");
        intent.putExtra("IsAllSubscribedIntent", false);
        intent.putExtra("DefaultTabIntent", 0);
        TagPhotosActivity activity = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
        List<Fragment> fragments = new ArrayList<>();
        // Fragments are added once the tag's answer arrives, so each poll rebuilds the list and
        // counts only fragments whose views exist, needing exactly two.
        waitFor(() -> {
            fragments.clear();
            for (Fragment f : fragments(activity)) if (f != null && f.getView() != null) fragments.add(f);
            return fragments.size() == 2 && grid(fragments.get(0)).size() + grid(fragments.get(1)).size() == 3;
        });
        // The title label must show the tag name passed in the intent.
        assertEquals(tag, ((TextView) activity.findViewById(R.id.title_label_amtv)).getText().toString());
    }

    @Test
    public void stickerPreviewOfATagsPackOpensThePacksPage() {
        signUp(phone(), "stk" + seq, "pass1234");
        publish("cute");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class);
        intent.putExtra("TagNameIntent", "cute");
        intent.putExtra("CoverPhotoUrlIntent", "");
        intent.putExtra("IsAllSubscribedIntent", false);
        intent.putExtra("DefaultTabIntent", 0);
        TagPhotosActivity activity = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
        View preview = activity.findViewById(R.id.sticker_image_sdv_1);
        // A click listener on the first sticker preview marks that the tag's answer has been bound
        // to the header.
        waitFor(preview::hasOnClickListeners);
        // The participants label must read "1 " followed by the localized word.
        assertEquals("1 " + activity.getString(R.string.TEXT_PARTICIPANTS), ((TextView) activity.findViewById(R.id.count_label_artv)).getText().toString());
        preview.performClick();
        Intent pack = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForkSingleAddonActivity.class.getName(), pack.getComponent().getClassName());
        ForkSingleAddonActivity page = Robolectric.buildActivity(ForkSingleAddonActivity.class, pack).setup().get();
        // The pack page's web view must have loaded the sticker base URL with pack id 1 appended.
        assertEquals(UrlHelper.StickerUrl + "1", shadowOf((WebView) page.findViewById(R.id.fragment_fork_webview)).getLastLoadedUrl());
    }

    /** The tag screen's pages; none (the support library's null) until the tag's answer adds them. */
    static List<Fragment> fragments(TagPhotosActivity activity) {
        List<Fragment> added = activity.getSupportFragmentManager().getFragments();
        return added == null ? new ArrayList<>() : added;
    }

    /** The latest page of a tag's screen, once its view is there. */
    static TagPhotosFragment latest(TagPhotosActivity activity) {
        // Matches only a TagPhotosFragment of the latest type with a view; callers must check for
        // null before calling grid.
        for (Fragment f : fragments(activity)) {
            if (f instanceof TagPhotosFragment && f.getView() != null && ((TagPhotosFragment) f).getTagPhotoType() == TagPhotosFragment.LastestPhotoType) return (TagPhotosFragment) f;
        }
        return null;
    }

    @Test
    public void secondVisitToATagShowsEachPictureOnce() {
        String tag = "again" + seq;
        signUp(phone(), "tagC" + seq, "pass1234");
        publish(tag);
        publish(tag);
        // Only the tag name extra is set here; the other extras take whatever defaults the
        // activity applies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class).putExtra("TagNameIntent", tag);
        TagPhotosActivity first = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
        waitFor(() -> latest(first) != null && grid(latest(first)).size() == 2);
        first.finish();
        // Waits until the database holds the tag's first latest page ("lastest") with both
        // pictures, so the second visit has a cached page to show.
        waitFor(() -> TagPhotoDbTask.findFirstTimelineBeanList(tag, "lastest") != null && TagPhotoDbTask.findFirstTimelineBeanList(tag, "lastest").size() == 2);
        // Again: the kept first page shows while the backend's answer is held back, then the fresh page replaces it.
        AtomicReference<TagPhotosActivity> again = new AtomicReference<>();
        List<PhotoEntity> cached = new ArrayList<>();
        // Holds the server object's monitor for this block; cached receives copies of the entries
        // shown from the kept page before the monitor is released.
        synchronized (JobTestSupport.server()) {
            again.set(Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get());
            waitFor(() -> {
                // Each poll advances the looper 200 ms so posted loading and binding work can run
                // while the server's answer waits.
                later(200);
                return latest(again.get()) != null && grid(latest(again.get())).size() == 2;
            });
            cached.addAll(grid(latest(again.get())));
        }
        // shown is the adapter's list read once. The wait ends when its size changes or the first
        // cached entry is gone, meaning the fresh page has replaced the cached one.
        List<PhotoEntity> shown = grid(latest(again.get()));
        waitFor(() -> shown.size() != 2 || !shown.contains(cached.get(0)));
        // After replacement there must still be exactly two entries, so the fresh page is not
        // appended to the cached one.
        assertEquals(2, shown.size());
    }

    static void later(long ms) {
        // Advances the paused main looper's clock by ms, running every task posted for that
        // window, such as delayed requests and UI updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    static List<SubscribeCardEntity> rows(RecyclerView rv) {
        // Returns the card list of the BaseCardRecyclerAdapter behind a subscription or tag list.
        return ((BaseCardRecyclerAdapter<SubscribeCardEntity>) rv.getAdapter()).getCards();
    }

    static List<String> tagNames(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (SubscribeCardEntity e : rows(rv)) {
            // Cards without a channel bean, such as headers or other row types, are skipped, so
            // only tag names are collected.
            if (e.getChannelBean() != null) out.add(e.getChannelBean().name);
        }
        return out;
    }

    static SearchActivity search() {
        // Builds the search screen and advances 1000 ms so delayed startup work has run before
        // tests read its views.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        later(1000);
        return activity;
    }

    @Test
    public void searchPicturesByTagSuggestionsRecentAndResults() {
        // The trailing x separates seq from the suffix, e.g. seq 42 gives kite42xred, which the
        // prefix kite420x does not match.
        String prefix = "kite" + seq + "x";
        signUp(phone(), "srch" + seq, "pass1234");
        // Publishing red twice and blue once gives two distinct tags, with two pictures under red.
        publish(prefix + "red");
        publish(prefix + "red");
        publish(prefix + "blue");
        SearchActivity activity = search();
        RecyclerView defaults = (RecyclerView) activity.findViewById(R.id.list_recyclerview);
        // The default list must have loaded before typing, so the later check that it updates is
        // meaningful.
        waitFor(() -> !tagNames(defaults).isEmpty());
        EditText field = (EditText) activity.findViewById(R.id.search_field_text_et);
        field.setText(prefix);
        RecyclerView suggestions = (RecyclerView) activity.findViewById(R.id.search_result_list_recyclerview);
        // Typing only the prefix must suggest exactly the two tags.
        waitFor(() -> tagNames(suggestions).size() == 2);
        assertTrue(tagNames(suggestions).containsAll(Arrays.asList(prefix + "red", prefix + "blue")));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_state_amtv).getVisibility());

        // A suggestion opens its tag page and is kept as a recent tag.
        suggestions.measure(0, 0);
        // RecyclerView creates view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        suggestions.layout(0, 0, 480, 800);
        suggestions.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent tagPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagPhotosActivity.class.getName(), tagPage.getComponent().getClassName());
        // Which tag sits at position 1 is not fixed, so the opened tag is read from the started
        // intent.
        String opened = tagPage.getStringExtra("TagNameIntent");
        field.setText("");
        // Clearing the field brings back the default list, which must now start with the opened
        // tag as the most recent.
        waitFor(() -> tagNames(defaults).get(0).equals(opened));

        field.setText(prefix + "red");
        // The search action on a full tag starts SearchTagActivity with the tag in the
        // search_pictures_tags extra.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(prefix + "red", results.getStringExtra("search_pictures_tags"));
        SearchTagActivity found = Robolectric.buildActivity(SearchTagActivity.class, results).setup().get();
        RecyclerView grid = (RecyclerView) found.findViewById(R.id.hashtag_photo_list_rv);
        // The results grid must show both pictures published under the red tag.
        waitFor(() -> ((RecyclerBaseAdapter<?>) grid.getAdapter()).getList().size() == 2);
    }

    @Test
    public void subscribeAndUnsubscribeRecommendedTag() {
        signUp(phone(), "subs" + seq, "pass1234");
        publish("sub" + seq);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // The Following tab's next page, "Subscription".
        FollowingTabFragment following = null;
        // The loop keeps the last FollowingTabFragment found; if none exists, the next line
        // throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof FollowingTabFragment) following = (FollowingTabFragment) f;
        ViewPager pager = (ViewPager) following.getView().findViewById(R.id.content_viewpager);
        // Page index 1 of the Following tab must be titled Subscription before the test switches
        // to it.
        assertEquals(home.getString(R.string.TEXT_SUBSCRIPTION), pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        // Lets the pager create and attach the subscription child fragment before it is looked up.
        later(300);
        Fragment page = null;
        for (Fragment f : following.getChildFragmentManager().getFragments()) if (f instanceof SubscribeSubTabFragment) page = f;
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.list_recyclerview);
        waitFor(() -> !tagNames(list).isEmpty());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        int row = 0;
        while (rows(list).get(row).getContentType() != 2) row++;
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        String tag = rows(list).get(row).getChannelBean().name;
        // A tap on the row opens the tag's page; only its button subscribes.
        item.performClick();
        assertEquals(tag, shadowOf(home).getNextStartedActivity().getStringExtra("TagNameIntent"));
        // Opening the tag page by tapping the row must not subscribe; subscribed() asks the
        // server, not the UI.
        assertFalse(subscribed().contains(tag));
        item.findViewById(R.id.subscribe_layout_ll).performClick();
        TextView status = (TextView) item.findViewById(R.id.subscribe_status_artv);
        // The button text switches to Subscribed once the answer arrives, and the server's list
        // must then hold the tag.
        waitFor(() -> home.getString(R.string.BUTTON_SUBSCRIBED).equals(status.getText().toString()));
        assertTrue(subscribed().contains(tag));
        // The page reloads; the tag stays among the recommended ones, marked, and unsubscribes from there.
        waitFor(() -> {
            // Polls the reloaded cards until the same tag appears as type 2 with its subscribed
            // flag set.
            for (SubscribeCardEntity e : rows(list)) if (e.getContentType() == 2 && tag.equals(e.getChannelBean().name)) return e.isSubscripbe();
            return false;
        });
        // The list was reloaded, so it is laid out again and the tag's position is searched
        // afresh, since it may have moved.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        int again = 0;
        while (rows(list).get(again).getContentType() != 2 || !tag.equals(rows(list).get(again).getChannelBean().name)) again++;
        View reloaded = list.findViewHolderForAdapterPosition(again).itemView;
        TextView state = (TextView) reloaded.findViewById(R.id.subscribe_status_artv);
        assertEquals(home.getString(R.string.BUTTON_SUBSCRIBED), state.getText().toString());
        reloaded.findViewById(R.id.subscribe_layout_ll).performClick();
        // Tapping the button on the reloaded row unsubscribes; the text returns to Subscribe and
        // the server drops the tag.
        waitFor(() -> home.getString(R.string.BUTTON_SUBSCRIBE).equals(state.getText().toString()));
        assertFalse(subscribed().contains(tag));
    }

    /**
     * Fetches the current account's subscriptions from the server and returns their channel names;
     * a null channels list yields an empty list.
     */
    static List<String> subscribed() {
        AtomicReference<SubscribeBean> got = new AtomicReference<>();
        TagController.getSubscribe(new IControllerCallback<SubscribeBean>() {
            @Override
            public void success(SubscribeBean bean, String json, long cursor, boolean done) {
                got.set(bean);
            }
        });
        waitFor(() -> got.get() != null);
        List<String> out = new ArrayList<>();
        if (got.get().channels != null) for (ChannelBean c : got.get().channels) out.add(c.name);
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> items(ListView view) {
        ListAdapter a = view.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers, so the
        // wrapped CommenAdapter is unwrapped before its list is read.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return ((CommenAdapter<T>) a).getList();
    }

    @Test
    public void searchPeopleWithContactNamesRecentAndNotInterested() {
        String friendPhone = phone();
        String friend = "pal" + seq;
        signUp(friendPhone, friend, "pass1234");
        publish("pal" + seq);
        String strangerPhone = phone();
        String stranger = "zed" + seq;
        signUp(strangerPhone, stranger, "pass1234");
        signUp(phone(), "seek" + seq, "pass1234");
        // The friend's number is given with a space after +86 and the stranger's without, so both
        // contact formats are uploaded with the default region CN.
        ProfileJobsTest.Contacts.set(new String[]{"Old Pal", "+86 " + friendPhone}, new String[]{"Some One", "+86" + strangerPhone});
        new AddressBookManager().uploadAddressBookWithDefaultRegion(RuntimeEnvironment.getApplication().getContentResolver(), "CN");
        SearchActivity activity = search();
        ((ViewPager) activity.findViewById(R.id.content_viewpager)).setCurrentItem(1);
        ListView suggested = (ListView) activity.findViewById(R.id.fragment_suggest_user_listview);
        // A suggestion found through contacts must show the address-book label, a space, then the
        // contact's name.
        String fromContacts = activity.getString(R.string.TEXT_SEARCH_ADDRESS_BOOK) + " Old Pal";
        waitFor(() -> {
            later(300);
            for (Object o : items(suggested)) {
                SuggestUserWithSocialEntity e = (SuggestUserWithSocialEntity) o;
                if (friend.equals(e.getScreenName()) && fromContacts.equals(e.getSuggestFrom())) return true;
            }
            return false;
        });

        // Not interested: the other contact leaves the people one may know.
        int at = 0;
        while (!stranger.equals(((SuggestUserWithSocialEntity) items(suggested).get(at)).getScreenName())) at++;
        // The wrapped adapter counts header rows, so the row is built at the item index plus the
        // header count.
        View row = suggested.getAdapter().getView(at + suggested.getHeaderViewsCount(), null, suggested);
        row.findViewById(R.id.no_instrest_iv).performClick();
        // Waits until no suggestion carries the stranger's screen name.
        waitFor(() -> {
            for (Object o : items(suggested)) if (stranger.equals(((SuggestUserWithSocialEntity) o).getScreenName())) return false;
            return true;
        });

        // Search by name, each search from the first page; the chosen person opens and becomes a recent person.
        EditText field = (EditText) activity.findViewById(R.id.search_field_text_et);
        ListView results = (ListView) activity.findViewById(R.id.layout_search_result_search_users_pflistview);
        field.setText(stranger);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> items(results).size() == 1 && stranger.equals(((UserCardEntity) items(results).get(0)).getScreenName()));
        // A second search must show only its own single match, so results from the first search
        // are not kept.
        field.setText(friend);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> items(results).size() == 1 && friend.equals(((UserCardEntity) items(results).get(0)).getScreenName()));
        // Tapping the single result must open UserActivity with the friend's screen name.
        results.getAdapter().getView(results.getHeaderViewsCount(), null, results).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend, profile.getStringExtra("activity_user_screen_name"));
        field.setText("");
        // With the field cleared, the suggestions must start with an entry labelled Recent,
        // followed by the friend.
        waitFor(() -> {
            List<Object> l = items(suggested);
            return l.size() > 1 && activity.getString(R.string.TEXT_SEARCH_RECENT).equals(((SuggestUserWithSocialEntity) l.get(0)).getSuggestFrom())
                    && friend.equals(((SuggestUserWithSocialEntity) l.get(1)).getScreenName());
        });
    }

    @Test
    public void followAFoundPersonThenClearTheSearch() {
        String found = "fnd" + seq;
        signUp(phone(), found, "pass1234");
        signUp(phone(), "fan" + seq, "pass1234");
        SearchActivity activity = search();
        ((ViewPager) activity.findViewById(R.id.content_viewpager)).setCurrentItem(1);
        EditText field = (EditText) activity.findViewById(R.id.search_field_text_et);
        ListView results = (ListView) activity.findViewById(R.id.layout_search_result_search_users_pflistview);
        field.setText(found);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> items(results).size() == 1 && found.equals(((UserCardEntity) items(results).get(0)).getScreenName()));
        // Keeps the entity itself so the follow answer can be checked on it after the field is
        // cleared.
        UserCardEntity person = (UserCardEntity) items(results).get(0);
        View row = results.getAdapter().getView(results.getHeaderViewsCount(), null, results);
        row.findViewById(R.id.header_following_status_iv).performClick();
        // The field is cleared before the follow's answer arrives; the answer still marks the person followed.
        field.setText("");
        waitFor(person::isFollowing);
    }

    @Test
    public void findFriendsFromPeopleSearchKeepsEachSuggestionOnce() {
        signUp(phone(), "pop" + seq, "pass1234");
        publish("pop" + seq);
        signUp(phone(), "wx" + seq, "pass1234");
        // Overwrites the stored phone number with a non-numeric value, so find-friends asks for a
        // number.
        GlobalHelper.setUserPhoneNumber("weixin-Wechat-" + seq); // a WeChat account: no phone number yet
        SearchActivity activity = search();
        ((ViewPager) activity.findViewById(R.id.content_viewpager)).setCurrentItem(1);
        ListView suggested = (ListView) activity.findViewById(R.id.fragment_suggest_user_listview);
        waitFor(() -> {
            later(300);
            return !items(suggested).isEmpty();
        });
        // Copies the list so the comparison below is against the suggestions as they were before
        // verification.
        List<Object> before = new ArrayList<>(items(suggested));
        // Find friends: a phone number and its code, then back to the people page.
        activity.findViewById(R.id.find_friend_start_ambtn).performClick();
        AddPhoneNumberActivity add = Robolectric.buildActivity(AddPhoneNumberActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String number = phone();
        // Fills the new number into the phone sign-up fragment and presses next.
        for (Fragment f : add.getSupportFragmentManager().getFragments()) if (f instanceof PhoneSignUpFragment) {
            ((TextView) f.getView().findViewById(R.id.phone_et)).setText(number);
            f.getView().findViewById(R.id.sign_next_arbtn).performClick();
        }
        // Waits for both the verification screen's intent and a code the server object records for
        // the number with country prefix 86.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null && server().lastCode("86" + number) != null);
        PhoneVerificationActivity verify = Robolectric.buildActivity(PhoneVerificationActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ((TextView) verify.findViewById(R.id.verify_code_et)).setText(server().lastCode("86" + number));
        verify.findViewById(R.id.sign_next_arbtn).performClick();
        waitFor(verify::isFinishing);
        // after is the adapter's list, read once; the wait ends when its size changes or the old
        // last entry is gone, meaning the list has reloaded.
        List<Object> after = items(suggested);
        waitFor(() -> {
            later(300);
            return after.size() != before.size() || !after.contains(before.get(before.size() - 1));
        });
        // The reloaded suggestions must keep the earlier count, so no suggestion is listed twice.
        assertEquals(before.size(), after.size());
    }

    @Test
    public void leavingTheSearchScreenAtOnceIsSafe() {
        // Closed before the people page asks for its suggestions (200 ms after it opens).
        Robolectric.buildActivity(SearchActivity.class).setup().pause().stop().destroy();
        // Advances past the 200 ms delay so the request posted at creation runs after destroy; the
        // test passes if nothing throws.
        later(300);
    }

    @Test
    public void unknownTagShowsEmptyStateAndNoResults() {
        signUp(phone(), "none" + seq, "pass1234");
        SearchActivity activity = search();
        EditText field = (EditText) activity.findViewById(R.id.search_field_text_et);
        field.setText("nosuchtag" + seq);
        // With no matching tag, the empty-state label becomes visible and the suggestions list
        // holds no tag names.
        waitFor(() -> activity.findViewById(R.id.empty_state_amtv).getVisibility() == View.VISIBLE);
        assertTrue(tagNames((RecyclerView) activity.findViewById(R.id.search_result_list_recyclerview)).isEmpty());
        // The search action still opens the results screen even when no tag matched.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchTagActivity found = Robolectric.buildActivity(SearchTagActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The results screen shows its own empty state and its grid adapter holds zero entries.
        waitFor(() -> found.findViewById(R.id.empty_state_artv).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerBaseAdapter<?>) ((RecyclerView) found.findViewById(R.id.hashtag_photo_list_rv)).getAdapter()).getList().size());
    }
}
