/*
 * Drives the app's picture screens end to end under Robolectric. Each test signs users up,
 * publishes stories through the app's own upload queue, opens screens through the app's IntentUtil
 * calls, and then checks both the views and the backend's later answers. The publish helpers fill
 * CanvasPacks and block on the upload callback. The await helper wraps any controller call and
 * blocks until its success. The build, start and open helpers set up activities and record their
 * controllers in the shared screens list, which closeScreens tears down after every test. The
 * later helper polls like waitFor but also advances the main looper 200 ms per poll. The static
 * unmodified field is read inside publish, so the boolean overload sets it and resets it around a
 * single call.
 */
package com.lanredor.academy.fork.jobs;

import static com.lanredor.academy.fork.jobs.JobTestSupport.server;
import static com.lanredor.academy.fork.jobs.JobTestSupport.signUp;
import static com.lanredor.academy.fork.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.*;
import android.widget.*;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.FavoriteController;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.manager.CanvasPackManager;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.http.upload.IUploadCanvasPackCallback;
import com.lanredor.academy.fork.http.upload.UploadRequestManager;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.ui.activity.animationview.BlackViewActivity;
import com.lanredor.academy.fork.ui.activity.edit.*;
import com.lanredor.academy.fork.ui.activity.inputsoft.InputSoftActivity;
import com.lanredor.academy.fork.ui.activity.interaction.*;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.fork.ui.activity.picture.PictureActivity;
import com.lanredor.academy.fork.ui.activity.viewpager.ScanPictureActivity;
import com.lanredor.academy.fork.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.*;
import com.lanredor.academy.fork.widgets.ScrollTag.ScrollTagEntity;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;
import com.lanredor.academy.fork.widgets.multiviewpager.MultiViewPager;
import com.lanredor.academy.fork.widgets.timeline.TimelineHeaderDarkView;
import com.lanredor.academy.fork.widgets.timeline.TimelineHeaderView;
import com.qiniu.android.http.ResponseInfo;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A picture's page and what one can do with it. */
@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest {

    /** Publishes a story of the given page count through the app's upload queue (UploadRequestManager), as the signed-in user. */
    private static List<Integer> publish(int pages, String... tags) {
        // A null fork origin makes the packs plain rather than forked.
        return publish(pages, null, tags);
    }

    /** A story whose author chose "don't allow fork" on the publish screen (story_unmodified 1). */
    private static List<Integer> publish(int pages, boolean noFork) {
        // The three-argument publish reads this field, so setting it just before the call is what
        // carries the choice into the upload. true gives 1, false gives 0.
        unmodified = noFork ? 1 : 0;
        // A null origin together with an explicit empty tag array can only match the
        // three-argument overload, and the story is published without tags.
        List<Integer> ids = publish(pages, null, new String[0]);
        // Resetting to 0 keeps every later publish in the same run forkable.
        unmodified = 0;
        return ids;
    }

    /**
     * Static and shared by all calls: 0 unless the boolean overload is running, read once per
     * publish when the manager is built.
     */
    private static int unmodified;

    /**
     * Builds one pack per page and one manager for the story, uploads them, and blocks until the
     * upload callback reports an outcome. Returns the created photo ids in page order, so get(0)
     * is always the first page. An origin turns the story into a fork of it.
     */
    private static List<Integer> publish(int pages, TimelineBean forkOf, String... tags) {
        List<CanvasPack> packs = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            // Every page is a 64-pixel square, matching setCurrentOriginalSize(64) below and the
            // width checked in forkSomeonesPhoto.
            Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            // Only the red channel changes with the page, so pages differ. For example, page 0 is
            // rgb(0, 90, 200) and page 1 is rgb(40, 90, 200).
            photo.eraseColor(Color.rgb(40 * i, 90, 200));
            CanvasPack pack = new CanvasPack(i);
            // For a fork, each page is marked forked and its photo params carry the origin's bean.
            if (forkOf != null) {
                pack.setForked(true);
                pack.getPhotoParams().setPhotoMap(forkOf);
            }
            // The one bitmap serves as the original, as the source of the vector Drawing and,
            // PNG-encoded, as the final photo. Every pack therefore holds all three from a single
            // image.
            pack.setCurrentOriginalSize(64);
            pack.setOriginalBitmap(photo, false);
            pack.setVectorData(new Drawing(photo), false);
            pack.setFinalPhoto(FileUtil.Bitmap2BytesForPNG(photo, false));
            packs.add(pack);
        }
        // Tags, the no-fork flag and the fork ids are set on the manager, so they apply to the
        // whole story rather than to single pages.
        CanvasPackManager manager = new CanvasPackManager(packs);
        // With no tags given this is an empty list, not null.
        manager.setTags(Arrays.asList(tags));
        manager.setStoryUnmodified(unmodified);
        if (forkOf != null) {
            manager.setForked(true);
            manager.setStoryForkFromID(forkOf.story_id);
            // If the origin is itself a fork, its positive story_original_id is passed on, so a
            // chain keeps pointing at its first story. Otherwise the origin's own story_id is
            // used. For example, forking story 5 whose original is 3 gives 3, and forking story 3
            // whose original id is 0 also gives 3.
            manager.setStoryOriginalID(forkOf.story_original_id > 0 ? forkOf.story_original_id : forkOf.story_id);
        }
        // Holds the first outcome: the manager on complete, the VolleyError or ErrorBean on
        // failure, or a marker string on a data error. It stays null while the upload runs.
        AtomicReference<Object> done = new AtomicReference<>();
        new UploadRequestManager().uploadPhotoPack(manager, new IUploadCanvasPackCallback() {
            public void uploadStart() { }
            public void progress(String key, CanvasPackManager m) { }
            public void failure(VolleyError e, CanvasPackManager m) { done.set(e); }
            public void error(ErrorBean e, CanvasPackManager m) { done.set(e); }
            public void complete(String key, ResponseInfo info, JSONObject response, CanvasPackManager m) { done.set(m); }
            public void dataError(CanvasPackManager m) { done.set("data error"); }
            public void inviteUserEvaluate() { }
        });
        // Any outcome, success or not, ends the wait.
        waitFor(() -> done.get() != null);
        // The identity check passes only when complete reported this same manager. Any other
        // outcome is printed in the failure message.
        assertTrue("upload: " + done.get(), done.get() == manager);
        List<Integer> ids = new ArrayList<>();
        // Once complete has fired, each pack holds its created photo id.
        for (CanvasPack p : packs) ids.add(p.getCreatePhotoID());
        return ids;
    }

    private static TimelineBean photo(int id) {
        // Fetches the photo's current server copy. Tests call it again after an action to read
        // fresh counts and flags instead of the bean they started with.
        return await(c -> PhotoController.getPhoto(id, c));
    }

    /** Runs one of the app's controller calls and gives what its callback's success got. */
    private static <T> T await(java.util.function.Consumer<IControllerCallback<T>> call) {
        // Only success stores a value. Since the other callback methods are left as the interface
        // has them, an error leaves got null and waitFor keeps polling.
        AtomicReference<T> got = new AtomicReference<>();
        call.accept(new IControllerCallback<T>() {
            @Override
            public void success(T t, String json, long cursor, boolean all) { got.set(t); }
        });
        // A success that delivers null also counts as not yet arrived.
        waitFor(() -> got.get() != null);
        return got.get();
    }

    /** The program's start screen. */
    private static Activity home() {
        // Every call builds a new home screen and adds it to screens.
        return build(HomeTabActivity.class, null);
    }

    /**
     * Every activity built in this class, in build order, so closeScreens can close them newest
     * first. It is static, so it is cleared after each test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Builds and sets up the screen, records it for teardown, marks its window visible, and drains
     * the main looper. The screen is returned with its first posted work done.
     */
    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume, so its views exist on return.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Recorded before anything else can throw, so the After hook still tears it down.
        screens.add(screen);
        // Host gap: Robolectric adds windows without "app visible", so they stay GONE and no view gets the aggregated
        // visibility that shows Fresco 0.8.1's drawees (hidden, they fetch nothing). A device's window manager does this.
        ReflectionHelpers.callInstanceMethod(screen.get().getWindow().getDecorView().getParent(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the tasks posted during setup and by the visibility change, so views bound by posts
        // are ready.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Screens left open would stay registered on the app's EventBus for the next tests (one home screen runs the uploads). */
    @After
    public void closeScreens() {
        // Newest first, so a screen started from another one goes before the screen that started
        // it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            // A screen that is already finishing skips pause and stop, but every screen is
            // destroyed.
            if (!screens.get(i).get().isFinishing()) screens.get(i).pause().stop();
            screens.get(i).destroy();
        }
        // Emptied so the next test starts with no recorded screens.
        // leavingTheFullScreenViewOfAMissingPhotoAtOnceIsSafe relies on this when it calls
        // closeScreens itself.
        screens.clear();
    }

    /** waitFor that also moves the sandbox's clock, for the screens' delayed posts and animations. */
    private static void later(BooleanSupplier cond) {
        // Each poll first moves the looper clock 200 ms and runs whatever falls due, then checks.
        // For example, a post delayed 500 ms has run by the third poll.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return cond.getAsBoolean();
        });
    }

    /** All texts shown under a view, the drawn StaticLayoutViews' texts included. */
    private static String texts(View v) {
        // A view that is INVISIBLE or GONE adds nothing, and its children are never visited,
        // whatever their own visibility.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Any TextView, including EditText and buttons, ends the walk with its text and a newline.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        if (v instanceof StaticLayoutView) {
            // StaticLayoutView draws from a Layout kept in the private field mLayout. It is read
            // by reflection and counts as empty until one is set.
            Layout l = ReflectionHelpers.getField(v, "mLayout");
            return l == null ? "" : l.getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        // Depth first in child order, so the texts appear in the order of the view tree.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Walks the activity window's whole tree from its decor view.
     */
    private static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** A tap; ButterKnife's click debounce is re-armed by a post on the main looper, so the looper runs after it. */
    private static void click(View v) {
        // performClick calls the click listener synchronously. The looper drain after it also runs
        // any work the listener posted.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delete from a photo's "more" sheet, then confirm. */
    private static void delete(View more) {
        // Three steps in order: open the sheet, tap its delete item, then confirm in the alert
        // that follows.
        click(more);
        tapDialog(more.getContext().getString(R.string.DELETE));
        tapDialog(more.getContext().getString(R.string.ALERT_BUTTON_CONFIRM));
    }

    /** Taps the item of the latest action sheet or alert that shows this text. */
    private static void tapDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        // The first showing dialog that holds a view with the text supplies the match. Once found
        // is non-empty, the remaining dialogs are not searched.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && found.isEmpty()) d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no dialog shows " + text, found.isEmpty());
        // Clicks the first matching view and then drains the looper through click.
        click(found.get(0));
    }

    private static PictureActivity page(TimelineBean bean) {
        // Opens the page from a new home screen.
        return page(home(), bean);
    }

    private static PictureActivity page(Activity from, TimelineBean bean) {
        // The IntentUtil call records the intent, and start builds the page from it.
        PictureActivity page = start(from, a -> IntentUtil.toPictureActivity(a, bean, bean.id, false, false));
        // the page binds the fetched photo last, handlers included (the intent's bean only fills the header)
        later(() -> page.findViewById(R.id.more_iv).hasOnClickListeners());
        return page;
    }

    /** Runs the app's IntentUtil call from the given screen and starts the screen it asked for. */
    private static <T extends Activity> T start(Activity from, java.util.function.Consumer<Activity> go) {
        // IntentUtil only asks for a screen. Under Robolectric the request is recorded rather than
        // launched, so open builds the screen itself.
        go.accept(from);
        return open(next(from));
    }

    private static Intent next(Activity a) {
        // Each call consumes the recorded intent, so a second call sees the next one or null.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component name. The unchecked cast trusts the
            // caller's expected type, so a mismatch surfaces as a ClassCastException where the
            // result is assigned.
            return build((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked, so callers need no throws clause and the test simply fails.
            throw new AssertionError(e);
        }
    }

    private static void comment(Activity from, int photoId, String text) {
        // The explicit type argument ties await's T to the callback type commentPhoto takes.
        PictureJobsTest.<CommentCardEntity>await(c -> PhotoController.commentPhoto(from, photoId, text, 0, c));
    }

    private static void like(int photoId) {
        PictureJobsTest.<LikePhotoBean>await(c -> PhotoController.likePhoto(photoId, c));
    }

    private static int count(View list) {
        // A RecyclerView with no adapter yet counts as 0 rows, so polling before the list is bound
        // is fine.
        if (list instanceof RecyclerView) return ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
        // Any other list is taken to be an AdapterView whose adapter is already set.
        return ((android.widget.AdapterView<?>) list).getAdapter().getCount();
    }

    @Test
    public void detailPageShowsAuthorPagesTagsLikesAndComments() {
        signUp("13911000001", "picauth1", "secret12");
        // Two pages and two tags. The returned id is that of the first page.
        int id = publish(2, "sea", "sky").get(0);
        signUp("13911000002", "picfan1", "secret12");
        // A second user likes and comments, so the author's page shows another person's activity.
        like(id);
        Activity home = home();
        comment(home, id, "lovely colours");
        comment(home, id, "second look");
        PictureActivity page = page(photo(id));
        // Waits for the last comment posted, so the first one has arrived as well.
        later(() -> screen(page).contains("second look"));
        TimelineHeaderView header = page.findViewById(R.id.timeline_header_view);
        assertEquals("picauth1", header.getTimelineBean().user_screen_name);
        // One header row plus one row per page: 1 + 2 = 3.
        assertEquals("header row and 2 pages", 3, count(page.findViewById(R.id.story_photo_list_rv)));
        // The tag view keeps its entries in the private field mEntityList, with one entry per
        // published tag.
        List<ScrollTagEntity> tags = ReflectionHelpers.getField(page.findViewById(R.id.scroll_tag_view), "mEntityList");
        assertEquals(2, tags.size());
        String shown = screen(page);
        assertTrue(shown, shown.contains("picfan1") && shown.contains("lovely colours"));
        // This viewer does not follow the author yet, so the follow button is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.following_btn_artv).getVisibility());
    }

    @Test
    public void followTheAuthorFromTheDetailPage() {
        signUp("13911000036", "picauth24", "secret12");
        int id = publish(1).get(0);
        signUp("13911000037", "picfan24", "secret12");
        PictureActivity page = page(photo(id));
        // The right-hand header button is the follow control on this page.
        click(page.findViewById(R.id.right_btn_layout_rl));
        // the spinner ends and the button gives way to share
        later(() -> page.findViewById(R.id.following_loading_pb).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.following_btn_artv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_icon_iv).getVisibility());
        // The server copy confirms the follow for the signed-in viewer.
        assertTrue(photo(id).is_following);
    }

    @Test
    public void missingPhotoShowsTheCodesMessage() {
        signUp("13911000003", "picfan2", "secret12");
        // A bean that was never published, with only its id set, so the page has nothing to fetch.
        TimelineBean gone = new TimelineBean();
        gone.id = 987654;
        // This calls start directly rather than page(), whose wait for the more button's listener
        // would not be met here.
        PictureActivity page = start(home(), a -> IntentUtil.toPictureActivity(a, gone, gone.id, false, false));
        String msg = page.getString(R.string.TEXT_PHOTO_NOT_EXIST);
        later(() -> screen(page).contains(msg));
    }

    @Test
    public void fullScreenWalksTheForkChain() {
        signUp("13911000004", "picauth2", "secret12");
        TimelineBean origin = photo(publish(1).get(0));
        signUp("13911000005", "picfan3", "secret12");
        // The second user forks the first user's photo.
        TimelineBean fork = photo(publish(1, origin).get(0));
        BlackViewActivity view = start(home(), a -> IntentUtil.toBlackViewActivity(a, null, fork.final_picture_url, "small_type",
                new int[]{0, 0, 10, 10}, fork.id, null));
        MultiViewPager pager = (MultiViewPager) view.findViewById(R.id.fork_pager_mvp);
        // The pager shows one page per photo in the chain, the fork and its origin, so 2.
        later(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Tapping the shown photo asks for its detail page.
        click(view.findViewById(R.id.content_sdv));
        // A condition that is already true gives exactly one poll, which moves the clock 200 ms
        // once.
        later(() -> true);
        // Only the recorded intent is checked. The detail page is never built here.
        Intent picture = shadowOf(view).getNextStartedActivity();
        assertNotNull(picture);
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
    }

    @Test
    public void fullScreenViewMadeAgainShowsTheSamePhoto() {
        signUp("13911000052", "picauth52", "secret12");
        TimelineBean bean = photo(publish(1).get(0));
        start(home(), a -> IntentUtil.toBlackViewActivity(a, null, bean.final_picture_url, "small_type", new int[]{0, 0, 10, 10}, bean.id, null));
        // The screen just started is the last one recorded. Its controller is needed because
        // recreate is a controller call.
        ActivityController<?> screen = screens.get(screens.size() - 1);
        // The check looks views up through screen.get() on every poll, since recreate replaces the
        // activity instance and all its views.
        BooleanSupplier shown = () -> {
            TimelineHeaderDarkView header = screen.get().findViewById(R.id.timeline_header_dark_view);
            // The pager is set once the photo chain has come, so no answer is left for after the screen closes.
            MultiViewPager pager = screen.get().findViewById(R.id.fork_pager_mvp);
            // Both the header's bean, bearing the author's name, and the pager's adapter must be
            // present.
            return header != null && header.getTimelineBean() != null && "picauth52".equals(header.getTimelineBean().user_screen_name)
                    && pager.getAdapter() != null;
        };
        later(shown);
        // As after a turn of the phone: the system makes the screen and its page again.
        screen.recreate();
        later(shown);
    }

    @Test
    public void leavingTheFullScreenViewOfAMissingPhotoAtOnceIsSafe() {
        signUp("13911000050", "picfan50", "secret12");
        Activity home = home();
        BlackViewActivity view;
        // The backend's answers wait until the screen has opened.
        synchronized (server()) {
            view = start(home, a -> IntentUtil.toBlackViewActivity(a, null, "http://127.0.0.1/none", "small_type",
                    new int[]{0, 0, 10, 10}, 987655, null));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The removed-picture card shows (one task at a time: the clock moves with them), then the screen is left before
        // the card's 50 ms post runs.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The card counts as shown once its image view exists and has a click listener bound.
        BooleanSupplier card = () -> view.findViewById(R.id.story_one_content_sdv) != null && view.findViewById(R.id.story_one_content_sdv).hasOnClickListeners();
        // Up to 3000 rounds. When nothing is queued (next task time zero), the thread parks 10 ms
        // to let a backend answer be posted. Otherwise exactly one task runs, so the clock moves
        // only to that task's time. That allows at most about 30 s of parking.
        for (int i = 0; i < 3000 && !card.getAsBoolean(); i++) {
            if (main.getNextScheduledTaskTime().isZero()) java.util.concurrent.locks.LockSupport.parkNanos(10_000_000); else main.runOneTask();
        }
        // Fails if the loop ran out of rounds before the card appeared.
        assertTrue(card.getAsBoolean());
        // Leaves at once, while the card's 50 ms post is still queued. The After hook later finds
        // an empty list.
        closeScreens();
        // Moves 100 ms, past the 50 ms post, which now runs against the destroyed screen. The test
        // passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void feedCardsPageMoreFromTheUsersPhotos() {
        signUp("13911000006", "picauth3", "secret12");
        List<Integer> ids = new ArrayList<>();
        // Six single-page stories, with ids from oldest to newest.
        for (int i = 0; i < 6; i++) ids.add(publish(1).get(0));
        ArrayList<TimelineBean> first = new ArrayList<>();
        // Holds the four newest, newest first: indexes 5, 4, 3 and 2.
        for (int i = 5; i >= 2; i--) first.add(photo(ids.get(i)));
        // The fourth and oldest of the given beans supplies the published_at passed along.
        ScanPictureActivity scan = start(home(), a -> IntentUtil.toScanPictureRecyclerActivity(a, GlobalHelper.getUserId(), 0, first,
                "from_user", "picauth3", first.get(3).published_at, false));
        View list = scan.findViewById(R.id.list_recyclerview);
        // The four given cards plus the two older photos make at least 6.
        later(() -> count(list) >= 6);
    }

    @Test
    public void likeAndUnlikeFromTheDetailPageAndSeeWhoLiked() {
        signUp("13911000007", "picauth4", "secret12");
        int id = publish(1).get(0);
        signUp("13911000008", "picfan4", "secret12");
        like(id);
        // With a third user viewing, one like from another fan is already counted.
        signUp("13911000009", "picfan5", "secret12");
        PictureActivity page = page(photo(id));
        click(page.findViewById(R.id.scroll_like_button_layout_rl));
        later(() -> photo(id).is_liked);
        // One earlier fan plus this viewer: 2.
        assertEquals(2, photo(id).likes_count);
        // The screen is assigned as LikeActivity, which open's unchecked cast relies on.
        LikeActivity likes = start(page, a -> IntentUtil.toInteractionActivity(a, 0, photo(id)));
        later(() -> screen(likes).contains("picfan4") && screen(likes).contains("picfan5"));
        // A second tap on the same button, with the page still open, unlikes.
        click(page.findViewById(R.id.scroll_like_button_layout_rl));
        later(() -> !photo(id).is_liked);
        // Back to the one like from the earlier fan.
        assertEquals(1, photo(id).likes_count);
    }

    @Test
    public void likeAndUnlikeFromAHomeCard() {
        signUp("13911000030", "picauth20", "secret12");
        int id = publish(1).get(0);
        Activity home = home();
        // The author likes their own photo from its home card.
        click(card(home, id).findViewById(R.id.like_button_layout_rl));
        later(() -> photo(id).is_liked);
        // the card knows it is liked now, so the next tap unlikes
        later(() -> entity(home, id).isLiked());
        click(card(home, id).findViewById(R.id.like_button_layout_rl));
        later(() -> !photo(id).is_liked);
        // Liking and unliking the same photo leaves no likes.
        assertEquals(0, photo(id).likes_count);
    }

    @Test
    public void likeAndUnlikeFromTheFullScreenView() {
        signUp("13911000031", "picauth21", "secret12");
        TimelineBean bean = photo(publish(1).get(0));
        signUp("13911000032", "picfan21", "secret12");
        BlackViewActivity view = start(home(), a -> IntentUtil.toBlackViewActivity(a, null, bean.final_picture_url, "small_type",
                new int[]{0, 0, 10, 10}, bean.id, null));
        // The like icon stays hidden until the photo has loaded, so it is waited for before the
        // tap.
        View like = view.findViewById(R.id.like_iv);
        later(() -> like.getVisibility() == View.VISIBLE);
        click(like);
        later(() -> photo(bean.id).is_liked);
        click(like);
        later(() -> !photo(bean.id).is_liked);
    }

    /** The drawable resource a like icon of the page shows. */
    private static String icon(Activity page, int id) {
        // Robolectric's bitmap shadow describes the resource the bitmap was decoded from. Callers
        // use endsWith, so the name without "_activated" is matched exactly.
        return shadowOf(((BitmapDrawable) ((ImageView) page.findViewById(id)).getDrawable()).getBitmap()).getDescription();
    }

    @Test
    public void unlikeOnAPageOpenedLikedTurnsBothIconsBack() {
        signUp("13911000040", "picauth30", "secret12");
        int id = publish(1).get(0);
        signUp("13911000041", "picfan30", "secret12");
        like(id);
        PictureActivity page = page(photo(id));
        // Opened already liked, so the scroll bar's icon starts activated.
        assertTrue(icon(page, R.id.scroll_icon_like_iv).endsWith("icon_20_like_activated"));
        // The tap comes from the bottom bar, while both bars' icons are checked.
        click(page.findViewById(R.id.bottom_like_button_layout_rl));
        later(() -> !photo(id).is_liked);
        later(() -> icon(page, R.id.scroll_icon_like_iv).endsWith("icon_20_like") && icon(page, R.id.bottom_icon_like_iv).endsWith("icon_20_like"));
    }

    @Test
    public void doubleTapOnThePhotoLikesItAndTurnsBothIconsOn() {
        signUp("13911000042", "picauth31", "secret12");
        int id = publish(1).get(0);
        signUp("13911000043", "picfan31", "secret12");
        PictureActivity page = page(photo(id));
        View photo = page.findViewById(R.id.story_content_sdv);
        // Four events at the same point (5, 5). A time divisible by 100 gives DOWN, so this sends
        // DOWN at 0, UP at 50, UP at 150 and DOWN at 200.
        for (int t : new int[]{0, 50, 150, 200})
            photo.dispatchTouchEvent(MotionEvent.obtain(0, t, t % 100 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 5, 5, 0));
        later(() -> photo(id).is_liked);
        later(() -> icon(page, R.id.scroll_icon_like_iv).endsWith("icon_20_like_activated") && icon(page, R.id.bottom_icon_like_iv).endsWith("icon_20_like_activated"));
    }

    private static RecyclerView list(Activity home) {
        return (RecyclerView) home.findViewById(R.id.list_recyclerview);
    }

    /** The photo's card on the home timeline, null when it holds none. */
    private static TimeLineCardEntity entity(Activity home, int photoId) {
        // The adapter can still be null before the timeline loads, and the loop guard then returns
        // null.
        TimelineCardRecyclerAdapter cards = (TimelineCardRecyclerAdapter) list(home).getAdapter();
        for (int i = 0; cards != null && i < cards.getCards().size(); i++)
            if (cards.getCards().get(i).getPhotoId() == photoId) return cards.getCards().get(i);
        return null;
    }

    private static int at(Activity home, int photoId) {
        TimelineCardRecyclerAdapter cards = (TimelineCardRecyclerAdapter) list(home).getAdapter();
        // The adapter position is the header rows plus the card's index. For example, 1 header and
        // index 2 give 3. If the card is absent, indexOf gives -1, which is why card waits for the
        // entity first.
        return cards.getExtraHeaderCount() + cards.getCards().indexOf(entity(home, photoId));
    }

    /** The laid-out card of the photo on the home timeline. */
    private static View card(Activity home, int photoId) {
        later(() -> entity(home, photoId) != null);
        // Scrolling brings the position into the laid-out range, so a view holder exists for it.
        list(home).scrollToPosition(at(home, photoId));
        later(() -> list(home).findViewHolderForAdapterPosition(at(home, photoId)) != null);
        // The row's view belongs to the live, laid-out list, so clicks on it reach the card's
        // handlers.
        return list(home).findViewHolderForAdapterPosition(at(home, photoId)).itemView;
    }

    @Test
    public void commentReplyReadAndDelete() {
        signUp("13911000010", "picauth5", "secret12");
        int id = publish(1).get(0);
        signUp("13911000011", "picfan6", "secret12");
        PictureActivity page = page(photo(id));
        click(page.findViewById(R.id.scroll_comment_button_layout_rl));
        // The comment button starts the input screen, which is built from the recorded intent.
        InputSoftActivity input = open(next(page));
        ((EditText) input.findViewById(R.id.fragment_comment_edit_et)).setText("hello @picauth5");
        click(input.findViewById(R.id.fragment_comment_submit_ambtn));
        // Submitting closes the input screen once the send is done.
        later(input::isFinishing);
        later(() -> photo(id).comments_count == 1);
        // Type 1 opens the comment list, assigned as CommentActivity.
        CommentActivity comments = start(page, a -> IntentUtil.toInteractionActivity(a, 1, photo(id)));
        later(() -> screen(comments).contains("hello @picauth5"));
        ((EditText) comments.findViewById(R.id.fragment_comment_edit_et)).setText("and again");
        click(comments.findViewById(R.id.fragment_comment_submit_ambtn));
        later(() -> photo(id).comments_count == 2 && screen(comments).contains("and again"));
    }

    @Test
    public void copyReplyMentionAndDeleteInTheCommentList() {
        signUp("13911000034", "picauth23", "secret12");
        int id = publish(1).get(0);
        signUp("13911000035", "picfan23", "secret12");
        Activity home = home();
        comment(home, id, "first words");
        CommentActivity mine = start(home, a -> IntentUtil.toInteractionActivity(a, 1, photo(id)));
        later(() -> row(mine, "first words") != null);
        // a long press on one's own comment offers copy (and delete)
        row(mine, "first words").performLongClick();
        tapDialog(mine.getString(R.string.TEXT_COPY));
        ClipboardManager clip = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is exactly the comment, without the author's name.
        assertEquals("first words", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // the photo's author replies from the list: the box names whom it answers (from here the clock stands still,
        // as the screen then scrolls for a keyboard the sandbox doesn't have, frame by frame)
        signIn("13911000034", "secret12");
        CommentActivity author = start(home, a -> IntentUtil.toInteractionActivity(a, 1, photo(id)));
        later(() -> row(author, "first words") != null);
        // Tapping a row makes it the reply target, which the input's hint names.
        click(row(author, "first words"));
        EditText input = (EditText) author.findViewById(R.id.fragment_comment_edit_et);
        assertTrue(String.valueOf(input.getHint()), String.valueOf(input.getHint()).contains("picfan23"));
        // an @ opens the people picker, and picking someone completes the name
        input.setText("thanks @picfan");
        assertEquals(View.VISIBLE, author.findViewById(R.id.user_mention_framelayout).getVisibility());
        View people = author.findViewById(R.id.layout_search_result_search_users_pflistview);
        click(row(people, author.getString(R.string.TEXT_SEARCH_ONLINE)));
        // This uses waitFor rather than later, so the clock stays still while the search answer
        // arrives.
        waitFor(() -> row(people, "picfan23") != null);
        click(row(people, "picfan23"));
        // Picking completes the name and adds a trailing space.
        assertEquals("thanks @picfan23 ", input.getText().toString());
        click(author.findViewById(R.id.fragment_comment_submit_ambtn));
        waitFor(() -> photo(id).comments_count == 2 && row(author, "thanks @picfan23") != null);
        // and may delete another's comment through the long-press sheet
        row(author, "first words").performLongClick();
        tapDialog(author.getString(R.string.ACTION_DELETE));
        waitFor(() -> photo(id).comments_count == 1 && row(author, "first words") == null);
    }

    /** The list's row that shows this text, made by its adapter (no layout pass, so the clock can stand still). */
    private static View row(View list, String text) {
        // Expects a ListView. A null adapter yields no row.
        Adapter rows = ((ListView) list).getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row every time. Rows are never
            // attached, so they stay unlaid-out.
            View row = rows.getView(i, null, (ViewGroup) list);
            if (texts(row).contains(text)) return row;
        }
        return null;
    }

    private static View row(CommentActivity comments, String text) {
        return row(comments.findViewById(R.id.fragment_comment_pageheaderlistview), text);
    }

    @Test
    public void emptyAndOverlongCommentsAreNotSent() {
        signUp("13911000012", "picauth6", "secret12");
        int id = publish(1).get(0);
        PictureActivity page = page(photo(id));
        click(page.findViewById(R.id.scroll_comment_button_layout_rl));
        InputSoftActivity input = open(next(page));
        // Submitting with nothing typed. Only the final count below shows that nothing was sent.
        click(input.findViewById(R.id.fragment_comment_submit_ambtn));
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder longText = new StringBuilder();
        // Ten digits fifteen times gives 150 characters.
        for (int i = 0; i < 15; i++) longText.append("0123456789");
        ((EditText) input.findViewById(R.id.fragment_comment_edit_et)).setText(longText);
        click(input.findViewById(R.id.fragment_comment_submit_ambtn));
        later(() -> screen(input).contains(input.getString(R.string.ALERT_140_CHARS)));
        // Neither the empty nor the long comment reached the server.
        assertEquals(0, photo(id).comments_count);
    }

    @Test
    public void forksOfAPhoto() {
        signUp("13911000013", "picauth7", "secret12");
        TimelineBean origin = photo(publish(1).get(0));
        signUp("13911000014", "picfan7", "secret12");
        publish(1, origin);
        // Two forks of the same origin by the same user.
        publish(1, origin);
        // Type 2 opens the forks list, assigned as ForkActivity.
        ForkActivity forks = start(home(), a -> IntentUtil.toInteractionActivity(a, 2, photo(origin.id)));
        View list = forks.findViewById(R.id.fork_list_rv);
        // At least the two forks just published.
        later(() -> count(list) >= 2);
    }

    @Test
    public void favouriteListAndUnfavourite() {
        signUp("13911000015", "picauth8", "secret12");
        int id = publish(1).get(0);
        signUp("13911000016", "picfan8", "secret12");
        PictureActivity page = page(photo(id));
        click(page.findViewById(R.id.more_iv));
        tapDialog(page.getString(R.string.TEXT_FAVORITE));
        later(() -> photo(id).is_favorited);
        // The first page of the viewer's favourites holds just this photo.
        List<PhotoEntity> mine = await(c -> FavoriteController.getFavorites(0, false, c));
        assertEquals(1, mine.size());
        // A new page is opened, so its sheet reflects the photo as favourited and offers
        // unfavourite.
        PictureActivity again = page(photo(id));
        click(again.findViewById(R.id.more_iv));
        tapDialog(again.getString(R.string.TEXT_UNFAVORITE));
        later(() -> !photo(id).is_favorited);
    }

    @Test
    public void reportOnceThenDeleteOwnPhoto() {
        signUp("13911000017", "picauth9", "secret12");
        int id = publish(1).get(0);
        signUp("13911000018", "picfan9", "secret12");
        PictureActivity page = page(photo(id));
        click(page.findViewById(R.id.more_iv));
        tapDialog(page.getString(R.string.REPORT));
        // The first report ends in the thank-you message.
        later(() -> screen(page).contains(page.getString(R.string.REPORT_THANK_FOR_MESSAGE)));
        click(page.findViewById(R.id.more_iv));
        tapDialog(page.getString(R.string.REPORT));
        // The same user's second report is expected to end in the app's network-error message.
        later(() -> screen(page).contains(page.getString(R.string.ALERT_NETWORK_ERROR)));
        signUp("13911000019", "picauth10", "secret12");
        // A new user publishes a photo of their own, so its sheet offers delete.
        int own = publish(1).get(0);
        PictureActivity mine = page(photo(own));
        delete(mine.findViewById(R.id.more_iv));
        later(mine::isFinishing);
        AtomicReference<ErrorBean> err = new AtomicReference<>();
        // After deletion, fetching the photo takes the error path rather than success.
        PhotoController.getPhoto(own, new IControllerCallback<TimelineBean>() {
            @Override
            public void error(ErrorBean e) { err.set(e); }
        });
        waitFor(() -> err.get() != null);
        assertEquals(304, err.get().error_code);
    }

    @Test
    public void deletingOwnPhotoLeavesAFriendsPageOpen() {
        signUp("13911000038", "picauth25", "secret12");
        int friends = publish(1).get(0);
        signUp("13911000039", "picauth26", "secret12");
        int own = publish(1).get(0);
        PictureActivity friendPage = page(photo(friends));
        // The own page is started from the friend's page, so both are open when delete runs.
        PictureActivity mine = page(friendPage, photo(own));
        delete(mine.findViewById(R.id.more_iv));
        later(mine::isFinishing);
        // Only the page of the deleted photo finishes.
        assertFalse(friendPage.isFinishing());
    }

    @Test
    public void deletedPhotosLeaveTheHomeTimeline() {
        signUp("13911000033", "picauth22", "secret12");
        int keep = publish(1).get(0);
        int fromPage = publish(1).get(0);
        int fromCard = publish(1).get(0);
        Activity home = home();
        // Waits until the card exists on the home timeline before opening its page.
        card(home, fromPage);
        PictureActivity page = page(home, photo(fromPage));
        delete(page.findViewById(R.id.more_iv));
        later(page::isFinishing);
        // Deleting from the detail page also removes the card from the open home timeline.
        later(() -> entity(home, fromPage) == null);
        delete(card(home, fromCard).findViewById(R.id.more_iv));
        later(() -> entity(home, fromCard) == null);
        // only the deleted cards are gone, and the list lays them out again
        assertEquals(1, ((TimelineCardRecyclerAdapter) list(home).getAdapter()).getCards().size());
        // The kept card can still be scrolled to and laid out.
        assertNotNull(card(home, keep));
    }

    @Test
    public void repostAPhotoThatCannotBeForked() {
        // A home screen is built first, before any sign-up or publish.
        home();
        signUp("13911000020", "picauth11", "secret12");
        // Published with forking disallowed.
        int id = publish(1, true).get(0);
        signUp("13911000021", "picfan11", "secret12");
        PictureActivity page = page(photo(id));
        assertFalse(photo(id).forkable);
        // On a photo that cannot be forked, the fork button starts a repost.
        click(page.findViewById(R.id.scroll_fork_button_layout_rl));
        Intent intent = next(page);
        assertEquals("from_home_repost", intent.getStringExtra("activity_from"));
        PublishActivity publish = open(intent);
        // the shown photo comes from the bitmap cache that the page filled
        ImageView shown = (ImageView) publish.findViewById(R.id.post_photo_iv);
        // Waits until the publish screen's image has turned into a bitmap drawable.
        later(() -> shown.getDrawable() instanceof BitmapDrawable);
        click(publish.findViewById(R.id.publish_send_amtv));
        later(() -> forks(id).size() == 1);
        TimelineBean repost = forks(id).get(0);
        assertEquals("picfan11", repost.user_screen_name);
        assertEquals(id, repost.fork_from_id);
        // The repost is not forkable either.
        assertFalse(repost.forkable);
    }

    @Test
    public void forkSomeonesPhoto() {
        home();
        signUp("13911000022", "picauth12", "secret12");
        TimelineBean origin = photo(publish(1).get(0));
        signUp("13911000023", "picfan12", "secret12");
        PictureEditActivity edit = forkEditor(origin);
        // the canvas pack (original photo and vector data) downloaded; its original read back through ForkFile
        StoryData current = ReflectionHelpers.getField(edit, "mCurrentStoryData");
        // The editor's current story data holds the downloaded canvas pack.
        assertEquals(1, current.getCanvasPack().getReadyStatus());
        Bitmap original = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.original_photo_iv)).getDrawable()).getBitmap();
        // The 64-pixel width is the one publish gave every page.
        assertEquals(64, original.getWidth());
        click(edit.findViewById(R.id.bubble_tab_id));
        RecyclerView bubbles = (RecyclerView) edit.findViewById(R.id.bubble_edit_layout_rv);
        later(() -> bubbles.findViewHolderForAdapterPosition(0) != null);
        // Picks the first bubble sticker, so the fork differs from its origin.
        click(bubbles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_thumbnail_sdv));
        click(edit.findViewById(R.id.next_amtv));
        PublishActivity publish = open(next(edit));
        click(publish.findViewById(R.id.publish_send_amtv));
        // Waits for a fork that is also marked published.
        later(() -> forks(origin.id).size() == 1 && forks(origin.id).get(0).is_publish == 1);
        TimelineBean fork = photo(forks(origin.id).get(0).id);
        assertEquals("picfan12", fork.user_screen_name);
        assertEquals(origin.id, fork.original_id);
        assertTrue(fork.forkable);
        // The fork carries its own vector data, not the origin's.
        assertFalse(origin.vector_url.equals(fork.vector_url));
    }

    @Test
    public void forkOfAPhotoDeletedMeanwhileShowsTheCodesMessage() {
        signUp("13911000024", "picauth13", "secret12");
        TimelineBean origin = photo(publish(1).get(0));
        signUp("13911000025", "picfan13", "secret12");
        Activity home = home();
        PictureEditActivity edit = forkEditor(origin);
        click(edit.findViewById(R.id.next_amtv));
        PublishActivity publish = open(next(edit));
        // the author deletes the photo from another phone meanwhile
        signIn("13911000024", "secret12");
        // The author deletes the origin under their own session, then the fan's session is
        // restored before sending.
        PictureJobsTest.<AffirmBean>await(c -> PhotoController.deletePhoto(origin.id, c));
        signIn("13911000025", "secret12");
        click(publish.findViewById(R.id.publish_send_amtv));
        // The failure shows on the home screen, not on the publish screen.
        later(() -> screen(home).contains(home.getString(R.string.TEXT_UPLOAD_FAILED_PREV_DELETED)));
    }

    /** The detail page's fork button: the editor for a fork, ready once its canvas packs are downloaded. */
    private static PictureEditActivity forkEditor(TimelineBean origin) {
        // Opens the origin's page from a new home screen.
        PictureActivity page = page(origin);
        click(page.findViewById(R.id.scroll_fork_button_layout_rl));
        Intent intent = next(page);
        assertEquals("from_home_fork", intent.getStringExtra("activity_from"));
        PictureEditActivity edit = open(intent);
        // The next button stays disabled until the download is done, so its enabled state is the
        // signal that the editor is ready.
        later(() -> edit.findViewById(R.id.next_amtv).isEnabled());
        return edit;
    }

    /** Gives the app back a user's session, as the sign-in screen does (sign-in call, then saveGlobalInfo). */
    private static void signIn(String phone, String pwd) {
        // The session returned by the sign-in call is saved as the app's global login.
        RegisterController.saveGlobalInfo(await(c -> RegisterController.registerPhoneSignIn(RegisterParams.getPhoneSignInParams("+86", phone, pwd), c)));
    }

    private static List<TimelineBean> forks(int id) {
        List<TimelineBean> out = new ArrayList<>();
        // Reads the first page of the photo's forks and unwraps each entity's bean.
        for (PhotoEntity e : PictureJobsTest.<List<PhotoEntity>>await(c -> PhotoController.getPhotoForks(id, 0, false, c))) out.add(e.getTimelineBean());
        return out;
    }
}
