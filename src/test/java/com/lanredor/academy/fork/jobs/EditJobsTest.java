/*
 * End-to-end Robolectric tests that drive the home, capture, album crop, text input and picture
 * editor screens through clicks, key events and synthetic touch strokes, then check what each
 * screen hands on. Each test signs up a new user and opens the next screen from the intent the
 * previous one started, checking that intent's target class first. Results are read from the
 * sticky StoryDataListEvent on EventBus, from the editor's story bar adapter and from its
 * VectorCanvas drawing model. The tests never run the main looper on their own, so every step must
 * idle it, or poll through waitFor, before reading state. Shared static state includes the
 * ButterKnife click flag and the camera infos set before each test, and the Album provider's path
 * list.
 */
package com.lanredor.academy.fork.jobs;

import static com.lanredor.academy.fork.jobs.JobTestSupport.signUp;
import static com.lanredor.academy.fork.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.*;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.core.filter.FilterComponent;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.VectorCanvas;
import com.lanredor.academy.fork.model.*;
import com.lanredor.academy.fork.support.events.*;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.utils.*;
import com.lanredor.academy.fork.ui.activity.edit.*;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.fork.ui.adapter.*;
import com.lanredor.academy.fork.widgets.camera.CameraInterface;
import com.lanredor.academy.fork.widgets.newEdit.FrameStickerEntityManager;

import de.greenrobot.event.EventBus;

import java.awt.image.BufferedImage;
import java.io.*;
import java.time.Duration;
import java.util.*;
import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class EditJobsTest {

    /** A new user, signed in, on the home screen. */
    private static HomeTabActivity home(String phone) {
        // The user name is "ed" plus the phone string from index 7 on, so each test's distinct
        // eleven-character phone gives a distinct four-character suffix. A phone shorter than
        // seven characters would throw here.
        signUp(phone, "ed" + phone.substring(7), "secret1");
        // setup() runs create, start, resume and the first layout, so the home screen's views can
        // take clicks at once.
        return Robolectric.buildActivity(HomeTabActivity.class).setup().get();
    }

    /** The pages one screen hands to the next. */
    private static List<StoryData> handedOver() { return EventBus.getDefault().getStickyEvent(StoryDataListEvent.class).getStoryDataList(); }

    /**
     * The cast throws ClassCastException if the id belongs to another view type.
     */
    private static RecyclerView rv(Activity activity, int id) { return (RecyclerView) activity.findViewById(id); }

    private static View cell(RecyclerView list, int position) {
        // Pending adapter updates and layout passes run first. Without them, a holder for an item
        // just added is not yet bound, findViewHolderForAdapterPosition returns null, and the
        // itemView read throws NullPointerException. Positions that are never laid out fail the
        // same way.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Tests read text, sticker IDs, bounds, lock and layer state from this model rather than from
     * pixels.
     */
    private static Drawing drawing(PictureEditActivity edit) { return ((VectorCanvas) edit.findViewById(R.id.vector_canvas)).getDrawing(); }

    private static ForkFile pack(LocalBean pack) {
        // The bytes come from the file AddonManager locates for data type "stickers" and the
        // pack's package name, wrapped with the pack's hash.
        return new ForkFile(FileUtil.File2byte(AddonManager.pathForAddonDataType("stickers", pack.packages)), pack.hash, 2);
    }

    /** A bubble from the bubble tab; gives the selection frame. */
    private static View placeBubble(PictureEditActivity edit) {
        edit.findViewById(R.id.bubble_tab_id).performClick();
        RecyclerView bubbles = rv(edit, R.id.bubble_edit_layout_rv);
        // The tab fills its list after the click, so the test polls until position 0 has both an
        // item and a bound holder. Clicking earlier would hit a null holder.
        waitFor(() -> bubbles.getAdapter().getItemCount() > 0 && bubbles.findViewHolderForAdapterPosition(0) != null);
        cell(bubbles, 0).findViewById(R.id.sticker_thumbnail_sdv).performClick();
        // Runs the work posted by the thumbnail click so the selection frame exists before it is
        // looked up.
        idle();
        return edit.findViewById(R.id.selection_view);
    }

    /**
     * idle runs everything due now without moving the clock. idleFor also advances the clock, so
     * delayed posts such as animation frames due within that span run too.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private static <T extends Activity> T open(Class<T> type, Intent started) {
        // Comparing class names makes a wrong navigation fail here with both names shown, instead
        // of building the wrong screen. The started intent is passed on, so its extras reach the
        // new activity.
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Runs before every test. It reopens the ButterKnife gate, marks the camera feature present
     * and registers the cameras the capture screen opens.
     */
    @Before
    public void camera() throws Exception {
        // ButterKnife lets one click through per looper turn (a static flag reset by a post): a test ending in between
        // leaves it shut for the next test.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        // The reflective write goes through whatever the field's declared access. The null target
        // in setBoolean works because the field is static.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // A single test switches this off after this method has run, so every other test sees a
        // device with a camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Registers two cameras whose ids equal their facing values, 0 (back) and 1 (front), so
        // both camera ids resolve to an info.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @Test
    public void takeSinglePhoto() {
        HomeTabActivity home = home("13970000001");
        home.findViewById(R.id.tab_capture_iv).performClick();
        CaptureActivity capture = open(CaptureActivity.class, shadowOf(home).getNextStartedActivity());
        // shoot returns once the shutter is enabled again, which by then means the capture screen
        // has posted the handed-over pages.
        shoot(capture);
        // The shot, cut square at 1500, is the editor's one page.
        List<StoryData> shots = handedOver();
        assertEquals(1, shots.size());
        assertEquals(1500, shots.get(0).getOriginalBitmap().getHeight());
        PictureEditActivity edit = open(PictureEditActivity.class, shadowOf(capture).getNextStartedActivity());
        settle(edit);
        // List equality compares element by element with StoryData.equals, so page order matters
        // too.
        assertEquals(shots, pages(edit));
    }

    /** The code's message banner shows the text. */
    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The match is a case-insensitive containment test on text views under the content view
        // only. Dialogs are separate windows and are read through dialogText instead.
        activity.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Throws NullPointerException if no dialog has been shown or the id is absent from it.
     */
    private static String dialogText(int id) { return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString(); }

    @Test
    public void lockedStickerAndTooLongText() {
        PictureEditActivity edit = blankEditor("13970000041");
        View selection = placeBubble(edit);
        // Locking says so, a second tap unlocks.
        press(selection.findViewById(R.id.editor_bottom_left_iv), 0, 0);
        edit.findViewById(R.id.lock_mpiv).performClick();
        idle();
        assertTrue(shows(edit, edit.getString(R.string.TEXT_STICKER_LOCKED)));
        // The second tap unlocks, and the lock status goes back to LAYER_NO_LOCK.
        edit.findViewById(R.id.lock_mpiv).performClick();
        assertEquals(Drawing.LAYER_NO_LOCK, drawing(edit).lockStatus());
        // Over 140 characters: the code's alert, the bubble keeps its text.
        press(selection.findViewById(R.id.editor_top_left_iv), 0, 0);
        StickerTextInputActivity input = open(StickerTextInputActivity.class, shadowOf(edit).getNextStartedActivity());
        ((TextView) input.findViewById(R.id.input_text_gswet)).setText(new String(new char[141]).replace('\0', 'a'));
        input.findViewById(R.id.input_text_done_amtv).performClick();
        idle();
        assertTrue(shows(input, input.getString(R.string.ALERT_140_CHARS)));
        // The input screen stays open, and the bubble keeps its default text.
        assertFalse(input.isFinishing());
        assertEquals(edit.getString(R.string.TEXT_BUBBLE_TYPE), drawing(edit).getAllText());
    }

    @Test
    public void deleteKeyRemovesTheSelectedWord() {
        PictureEditActivity edit = blankEditor("13970000049");
        press(placeBubble(edit).findViewById(R.id.editor_top_left_iv), 0, 0);
        StickerTextInputActivity input = open(StickerTextInputActivity.class, shadowOf(edit).getNextStartedActivity());
        EditText text = (EditText) input.findViewById(R.id.input_text_gswet);
        text.setText("Hello fork");
        // The selection covers indices 6 to 9 of "Hello fork", which is "fork". A DEL key with a
        // selection removes exactly that range, leaving "Hello ".
        text.setSelection(6, 10);
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("Hello ", text.getText().toString());
    }

    @Test
    public void noCameraNoAlbumPermissionAndPickLimit() throws Exception {
        // Seven photos give the grid one cell more than the six-pick limit checked at the end.
        album(7);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        HomeTabActivity home = home("13970000042");
        home.findViewById(R.id.tab_capture_iv).performClick();
        CaptureActivity capture = open(CaptureActivity.class, shadowOf(home).getNextStartedActivity());
        // No camera: the permission alert, which leads to the app settings.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && capture.getString(R.string.ALERT_CAMERA_PERMISSION_TITLE).equals(dialogText(R.id.txt_title_ltv)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos_lbtn).performClick();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(capture).getNextStartedActivity().getAction());
        // No album permission: the album asks for it instead of opening.
        CaptureActivity again = Robolectric.buildActivity(CaptureActivity.class, new Intent(home, CaptureActivity.class).putExtra("activity_from", "from_home")).setup().get();
        again.findViewById(R.id.photo_scale_sdv).performClick();
        assertEquals(again.getString(R.string.ALERT_PHOTOS_PERMISSION_TITLE), dialogText(R.id.txt_title_ltv));
        // Six numbered picks at most: the seventh is refused with the code's message.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The crop screen is started for result, so its intent comes from
        // getNextStartedActivityForResult.
        IntentUtil.toDragCropImageActivity(again, new Bundle(), "from_home", CaptureActivity.BeforeActivity, null);
        DragCropImageActivity crop = open(DragCropImageActivity.class, shadowOf(again).getNextStartedActivityForResult().intent);
        RecyclerView grid = rv(crop, R.id.photo_grid_drv);
        // Clicks cells 0 to 6. The first six are numbered, and the seventh, at index 6, is
        // refused.
        for (int i = 0; i < 7; i++) {
            cell(grid, i).findViewById(R.id.number_label_layout_fl).performClick();
        }
        assertEquals(crop.getString(R.string.TEXT_YOU_CAN_ONLY_ADD), dialogText(R.id.txt_msg_amtv));
        // The refused cell shows no number label.
        assertEquals(View.GONE, cell(grid, 6).findViewById(R.id.number_label_amtv).getVisibility());
        crop.findViewById(R.id.next_amtv).performClick();
        // Only the six accepted picks are handed on.
        assertEquals(6, handedOver().size());
    }

    /** A tap on the crop screen's bar where no button is, then the album grid pulled up: the album panel follows. */
    @Test
    public void albumPullsUpAfterATapOnTheBar() throws Exception {
        DragCropImageActivity crop = cropFromAlbum("13970000044");
        View panel = crop.findViewById(R.id.below_layout_drl);
        View layout = (View) panel.getParent();
        int closedTop = panel.getTop();
        // A zero-length stroke at y 10 is the tap on the bar where no button is.
        stroke(layout, layout.getWidth() / 2f, 10, 10);
        // Drags from 5 pixels above the bottom of the parent up to half the panel's closed top.
        // For a closed top of 1200, the stroke ends at y 600.
        stroke(layout, layout.getWidth() / 2f, layout.getHeight() - 5, closedTop / 2f);
        assertTrue(panel.getTop() < closedTop);
    }

    /**
     * Sends a DOWN at fromY, four MOVEs at quarter steps 10 ms apart, and an UP at 50 ms, all at a
     * fixed x in the view's own coordinates. From 1000 to 200, the moves land at 800, 600, 400 and
     * 200.
     */
    private static void stroke(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    static PictureEditActivity blankEditor(String phone) {
        HomeTabActivity home = home(phone);
        // A long click on the capture tab opens the editor with one blank page instead of the
        // camera. composeStory confirms this: two added pages give three.
        home.findViewById(R.id.tab_capture_iv).performLongClick();
        PictureEditActivity edit = open(PictureEditActivity.class, shadowOf(home).getNextStartedActivity());
        settle(edit);
        return edit;
    }

    /** Until the editor shows its page: next button and story bar enabled again (after animations). */
    private static void settle(PictureEditActivity edit) {
        // Each poll moves the clock 50 ms so the editor's animations can finish, and it stops once
        // both controls are enabled.
        waitFor(() -> {
            idleFor(50);
            return edit.findViewById(R.id.next_amtv).isEnabled() && edit.findViewById(R.id.story_preview_nav_rv).isEnabled();
        });
    }

    static void addPage(PictureEditActivity edit, int option) {
        // The add tile follows the last page, so its position equals the page count. For three
        // pages it is at position 3.
        cell(rv(edit, R.id.story_preview_nav_rv), pages(edit).size()).findViewById(R.id.add_story_photo_layout_fl).performClick();
        // The option is the id of the dialog row to pick, such as cartoon or copy.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        settle(edit);
    }

    static List<StoryData> pages(PictureEditActivity edit) {
        // The adapter's list is copied so the removal below leaves it untouched. An empty card
        // list would make remove(-1) throw.
        List<StoryData> pages = new ArrayList<>(((StoryPreviewNavAdapter) rv(edit, R.id.story_preview_nav_rv).getAdapter()).getCards());
        // The last card is the add tile, not a page.
        pages.remove(pages.size() - 1);
        return pages;
    }

    @Test
    public void composeStory() {
        PictureEditActivity edit = blankEditor("13970000031");
        addPage(edit, R.id.cartoon_layout_rl);
        addPage(edit, R.id.copy_layout_rl);
        List<StoryData> pages = pages(edit);
        assertEquals(3, pages.size());
        // The newest page is the pinned one.
        assertTrue(pages.get(2).isPinned());
        // A camera page comes back as the camera's result.
        cell(rv(edit, R.id.story_preview_nav_rv), 3).findViewById(R.id.add_story_photo_layout_fl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.capture_layout_rl).performClick();
        Intent toCamera = shadowOf(edit).getNextStartedActivityForResult().intent;
        CaptureActivity capture = open(CaptureActivity.class, toCamera);
        shoot(capture);
        waitFor(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Feeds the camera's result back to the editor, which is what adds the fourth page.
        shadowOf(edit).receiveResult(toCamera, Activity.RESULT_OK, new Intent());
        settle(edit);
        assertEquals(4, pages(edit).size());
        // Reorder in the sort panel: the first page moves behind the second.
        edit.findViewById(R.id.story_preview_sort_fl).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView sortList = (RecyclerView) sort.getContentView().findViewById(R.id.story_sort_list_rv);
        List<StoryData> before = pages(edit);
        ((StoryPreSortAdapter) sortList.getAdapter()).onItemMove(1, 2);
        assertEquals(Arrays.asList(before.get(1), before.get(0)), pages(edit).subList(0, 2));
        // Delete the pinned last page.
        StoryData last = pages(edit).get(3);
        assertTrue(last.isPinned());
        // Removes the pinned page after confirmation. The new last page becomes the pinned one.
        sort.getContentView().findViewById(R.id.remove_story_button_layout_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos_lbtn).performClick();
        settle(edit);
        pages = pages(edit);
        assertEquals(3, pages.size());
        assertFalse(pages.contains(last));
        assertTrue(pages.get(2).isPinned());
        // Six pages at most: the add tile stops taking clicks.
        addPage(edit, R.id.cartoon_layout_rl);
        addPage(edit, R.id.cartoon_layout_rl);
        addPage(edit, R.id.cartoon_layout_rl);
        assertEquals(6, pages(edit).size());
        // At six pages the tile at position 6 still shows but has no click listener.
        assertFalse(cell(rv(edit, R.id.story_preview_nav_rv), 6).findViewById(R.id.add_story_photo_layout_fl).hasOnClickListeners());
    }

    @Test
    public void backKeyOnATwoPageStoryAsksFirst() {
        PictureEditActivity edit = blankEditor("13970000032");
        addPage(edit, R.id.cartoon_layout_rl);
        // Both DOWN and UP are sent to make a full back press.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // The editor stays open under the confirmation; cancel keeps both pages.
        assertFalse(edit.isFinishing());
        // The negative button cancels, so the editor stays open with both pages.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg_lbtn).performClick();
        assertFalse(edit.isFinishing());
        assertEquals(2, pages(edit).size());
    }

    @Test
    public void sortPanelTapAfterMovePicksTheMovedPage() {
        PictureEditActivity edit = blankEditor("13970000033");
        addPage(edit, R.id.cartoon_layout_rl);
        addPage(edit, R.id.copy_layout_rl);
        edit.findViewById(R.id.story_preview_sort_fl).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView sortList = (RecyclerView) sort.getContentView().findViewById(R.id.story_sort_list_rv);
        List<StoryData> before = pages(edit);
        // Makes sure the holder at position 1 is bound before the move.
        cell(sortList, 1);
        ((StoryPreSortAdapter) sortList.getAdapter()).onItemMove(1, 2);
        // The first page, dragged to second place, is tapped there: it is the one picked.
        cell(sortList, 2).performClick();
        settle(edit);
        // Being pinned marks the tapped page as the picked one, and the page it swapped with is
        // not.
        assertTrue(before.get(0).isPinned());
        assertFalse(before.get(1).isPinned());
    }

    @Test
    public void fourShotPuzzleWithFrameAndTrendSticker() {
        HomeTabActivity home = home("13970000027");
        // A trend sticker opens the camera with the sticker over the preview, as a trend row does.
        LocalBean pack = AddonManager.descriptionsOfStickers().get(0);
        // The trend sticker is built from the first sticker pack, as a trend row would build it.
        StickerData trend = new StickerData(pack(pack), "trend", pack.packages, pack.hash, null, 1);
        IntentUtil.toCaptureActivity(home, new Bundle(), "from_home", trend);
        CaptureActivity capture = open(CaptureActivity.class, shadowOf(home).getNextStartedActivity());
        assertNotNull(((ImageView) capture.findViewById(R.id.float_iv)).getDrawable());
        // The capture screen applies the first frame entity. Every shot is expected to carry this
        // frame id.
        int frameId = FrameStickerEntityManager.getInstance().getStickerEditEntityList().get(0).getLocalBean().addon_id;
        assertEquals(View.VISIBLE, capture.findViewById(R.id.frame_iv).getVisibility());
        // Switches the camera to four-shot mode, where the label counts the shot about to be
        // taken.
        capture.findViewById(R.id.camera_mode_iv).performClick();
        TextView label = (TextView) capture.findViewById(R.id.multi_count_label_artv);
        assertEquals("1 / 4", label.getText().toString());
        for (int i = 0; i < 3; i++) {
            shoot(capture);
            // peek leaves the queue intact, so the fourth shot's intent is still the next one read
            // below.
            assertNull(shadowOf(capture).peekNextStartedActivity());
        }
        assertEquals("4 / 4", label.getText().toString());
        shoot(capture);
        Intent toEditor = shadowOf(capture).getNextStartedActivity();
        List<StoryData> shots = handedOver();
        assertEquals(4, shots.size());
        for (StoryData shot : shots) {
            assertEquals(frameId, shot.getFrameID());
            assertEquals(1500, shot.getOriginalBitmap().getWidth());
        }
        // The editor gets the four pages, the trend sticker on the first.
        PictureEditActivity edit = open(PictureEditActivity.class, toEditor);
        settle(edit);
        assertEquals(4, pages(edit).size());
        String ids = drawing(edit).getAllStickerIDs();
        // Non-empty with no comma in the comma-separated list means exactly one sticker, the trend
        // sticker.
        assertFalse(ids.isEmpty() || ids.contains(","));
    }

    /** The album: MediaStore's images, newest first, as files of this host. */
    public static class Album extends ContentProvider {
        /**
         * Static, so album fills it and query reads it. album clears it each time, so one test's
         * photos do not carry over to the next.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Makes one row per path in list order, with the path in the first projected column
            // and the rest null. The uri, selection and sort order are ignored, and an empty
            // projection would make row[0] throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                Object[] row = new Object[projection.length];
                row[0] = path;
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The provider supports reading only. The write methods change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void album(int count) throws Exception {
        Album.paths.clear();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + i + ".jpg");
            // Writes real JPEG files with the host's ImageIO. Widths of 800 + 100 * i give each
            // photo a distinct size; the third is 1000 by 600.
            ImageIO.write(new BufferedImage(800 + 100 * i, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
            Album.paths.add(file.getPath());
        }
        Robolectric.setupContentProvider(Album.class, "media");
    }

    /** Three photos in the album, then the camera's album button: the crop screen it opens. */
    private static DragCropImageActivity cropFromAlbum(String phone) throws Exception {
        album(3);
        // Granted before the album button is clicked, so the crop screen opens instead of the
        // permission alert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeTabActivity home = home(phone);
        home.findViewById(R.id.tab_capture_iv).performClick();
        CaptureActivity capture = open(CaptureActivity.class, shadowOf(home).getNextStartedActivity());
        capture.findViewById(R.id.photo_scale_sdv).performClick();
        // Polls with peek so the intent stays queued for the get that follows.
        waitFor(() -> {
            idleFor(50);
            return shadowOf(capture).peekNextStartedActivityForResult() != null;
        });
        return open(DragCropImageActivity.class, shadowOf(capture).getNextStartedActivityForResult().intent);
    }

    @Test
    public void importAndCropFromAlbum() throws Exception {
        DragCropImageActivity crop = cropFromAlbum("13970000028");
        // The newest photo is framed; a drag moves the crop within the photo.
        ImageView framed = (ImageView) crop.findViewById(R.id.crop_photo_iv);
        assertNotNull(framed.getDrawable());
        // A copy, so the comparison after the drag is against the matrix as it was before.
        Matrix before = new Matrix(framed.getImageMatrix());
        // Drags 40 pixels left inside the framed photo.
        press(framed, -40, 0);
        assertFalse(before.equals(framed.getImageMatrix()));
        // Two numbered picks, the third photo first, become two pages in pick order.
        RecyclerView grid = rv(crop, R.id.photo_grid_drv);
        cell(grid, 2).findViewById(R.id.number_label_layout_fl).performClick();
        cell(grid, 0).findViewById(R.id.number_label_layout_fl).performClick();
        // The first pick gets the label "1" even though it is in the third cell.
        assertEquals("1", ((TextView) cell(grid, 2).findViewById(R.id.number_label_amtv)).getText().toString());
        crop.findViewById(R.id.next_amtv).performClick();
        List<StoryData> pages = handedOver();
        assertEquals(2, pages.size());
        PictureEditActivity edit = open(PictureEditActivity.class, shadowOf(crop).getNextStartedActivity());
        settle(edit);
        assertEquals(pages, pages(edit));
    }

    @Test
    public void stickerPagesComeBackWhenTheEditorIsMadeAgain() {
        HomeTabActivity home = home("13970000051");
        home.findViewById(R.id.tab_capture_iv).performLongClick();
        // The controller is kept so the same screen can be recreated below.
        ActivityController<PictureEditActivity> screen = Robolectric.buildActivity(PictureEditActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        settle(screen.get());
        // A sticker pack opens its pages, as a tap on the pack does; then the system makes the editor again.
        screen.get().onSingleStickerPackageClick(AddonManager.descriptionsOfStickers().get(0));
        idleFor(300);
        // Destroys the editor and builds it again from saved state. The sticker page fragment must
        // come back under its tag.
        screen.recreate();
        idleFor(300);
        View pages = screen.get().getSupportFragmentManager().findFragmentByTag("mStickerPageFragment").getView();
        ViewGroup pager = (ViewGroup) pages.findViewById(R.id.sticker_viewpager);
        assertTrue(((android.support.v4.view.ViewPager) pager).getAdapter().getCount() > 0);
        // Closed, they let go of every page the pager still holds.
        List<View> held = new ArrayList<>();
        // The pager's children are collected before closing, because closing may detach them.
        for (int i = 0; i < pager.getChildCount(); i++) held.add(pager.getChildAt(i));
        assertFalse(held.isEmpty());
        pages.findViewById(R.id.close_layout_fl).performClick();
        idle();
        // Every page that was held must be unregistered from EventBus.
        for (View page : held) assertFalse(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void applyFilter() {
        PictureEditActivity edit = blankEditor("13970000030");
        edit.findViewById(R.id.filter_tab_id).performClick();
        RecyclerView cards = rv(edit, R.id.filter_list_recyclerview);
        List<FilterBean> filters = AddonManager.filterDescriptions();
        // The original card, then one card per filter, previewed through it.
        waitFor(() -> cards.getAdapter().getItemCount() == filters.size() + 1);
        ImageView filtered = (ImageView) edit.findViewById(R.id.new_filter_photo_iv);
        // Card 2 is therefore filters.get(1), which the assertion below checks.
        cell(cards, 2).findViewById(R.id.filter_photo_riv).performClick();
        // The card list is disabled while the filter runs and enabled again when it is done.
        waitFor(() -> {
            idleFor(50);
            return cards.isEnabled();
        });
        StoryData page = pages(edit).get(0);
        assertEquals(filters.get(1).addon_id, page.getCurrentFilterId());
        Bitmap shown = ((BitmapDrawable) filtered.getDrawable()).getBitmap();
        assertEquals(page.getOriginalBitmap().getWidth(), shown.getWidth());
        // The shown bitmap has the original's width but is a new object, so the filter produced a
        // new image.
        assertTrue(shown != page.getOriginalBitmap());
        assertEquals(100, ((SeekBar) edit.findViewById(R.id.photo_alpha_sb)).getProgress());
        // Back to the original card: no filter.
        cell(cards, 0).findViewById(R.id.filter_photo_riv).performClick();
        assertEquals(0, page.getCurrentFilterId());
        // A filter whose first step names one that is not applied hands the photo on as it is.
        FilterComponent steps = new FilterComponent(edit, new HashMap<>());
        steps.setCurrentContent("[{\"filter\": \"GPUImageBrightnessFilter\", \"forfinal\": \"true\", \"forpreview\": \"true\"}]");
        // A one-element array lets the lambda store the callback's bitmap, since a lambda cannot
        // assign a local.
        Bitmap[] out = new Bitmap[1];
        steps.imageWithFilterAppliedWithImage(page.getOriginalBitmap(), true, bitmap -> out[0] = bitmap);
        // The same instance comes back, so the photo was passed on unchanged.
        assertSame(page.getOriginalBitmap(), out[0]);
    }

    /**
     * Presses at (100, 100) in the view's coordinates. If either offset is non-zero it sends four
     * MOVEs and ends at (100 + dx, 100 + dy). For dx 60 and dy 40, the moves land at (115, 110),
     * (130, 120), (145, 130) and (160, 140).
     */
    private static void press(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        if (dx != 0 || dy != 0) {
            for (int i = 1; i <= 4; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100 + dx * i / 4, 100 + dy * i / 4, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        idle();
    }

    @Test
    public void editWithBubbleTextStickerSloganAndFrame() {
        PictureEditActivity edit = blankEditor("13970000029");
        // A speech bubble, with the default text, selected.
        View selection = placeBubble(edit);
        assertEquals(edit.getString(R.string.TEXT_BUBBLE_TYPE), drawing(edit).getAllText());
        // Its text through the text screen.
        press(selection.findViewById(R.id.editor_top_left_iv), 0, 0);
        StickerTextInputActivity input = open(StickerTextInputActivity.class, shadowOf(edit).getNextStartedActivity());
        ((TextView) input.findViewById(R.id.input_text_gswet)).setText("Hello fork");
        input.findViewById(R.id.input_text_done_amtv).performClick();
        idle();
        assertEquals("Hello fork", drawing(edit).getAllText());
        // Move, then rotate and scale with the corner handle.
        double[] placed = drawing(edit).bound();
        press(edit.findViewById(R.id.image_edit_layout_rl), 60, 40);
        // The drag on the edit layout moves the bubble by the same 60 and 40, within a tolerance
        // of one pixel.
        assertEquals(placed[0] + 60, drawing(edit).bound()[0], 1.0);
        assertEquals(placed[1] + 40, drawing(edit).bound()[1], 1.0);
        press(selection.findViewById(R.id.editor_bottom_right_iv), 80, 80);
        assertNotEquals(placed[2], drawing(edit).bound()[2], 1.0);
        // A sticker from a pack, as the sticker page posts it; it lies above the bubble.
        LocalBean pack = AddonManager.descriptionsOfStickers().get(0);
        // Posts the event the sticker page would send. The editor adds the sticker on top of the
        // bubble.
        EventBus.getDefault().post(new StickerClickEvent(pack(pack), 0, pack.packages, pack.hash));
        idle();
        assertEquals(2, drawing(edit).getAllStickerIDs().split(",").length);
        // The new sticker is topmost, so it can only go lower.
        assertEquals(Drawing.LAYER_CAN_ONLY_LOWER, drawing(edit).layerLiftAndLowerStatus());
        // Toolbar: send back, flip, lock, delete.
        press(selection.findViewById(R.id.editor_bottom_left_iv), 0, 0);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editor_more_mev).getVisibility());
        edit.findViewById(R.id.put_down_mpiv).performClick();
        assertEquals(Drawing.LAYER_CAN_ONLY_LIFT, drawing(edit).layerLiftAndLowerStatus());
        // A snapshot of the drawing's data, used to show that the flip changes it.
        String before = new String(drawing(edit).data("k"));
        // ButterKnife lets one click through per looper turn, so the looper is idled between
        // toolbar clicks.
        idle();
        edit.findViewById(R.id.mirror_mpiv).performClick();
        assertNotEquals(before, new String(drawing(edit).data("k")));
        idle();
        edit.findViewById(R.id.lock_mpiv).performClick();
        assertEquals(Drawing.LAYER_LOCK_BY_CURRENT, drawing(edit).lockStatus());
        // The top-right handle deletes the selected sticker, leaving one.
        press(selection.findViewById(R.id.editor_top_right_iv), 0, 0);
        assertEquals(1, drawing(edit).getAllStickerIDs().split(",").length);
        // A slogan, then a frame for the page.
        edit.findViewById(R.id.slogan_tab_id).performClick();
        cell(rv(edit, R.id.style_rv), 0).findViewById(R.id.slogan_style_iv).performClick();
        assertEquals(4, drawing(edit).inputTextType());
        edit.findViewById(R.id.frame_tab_id).performClick();
        cell(rv(edit, R.id.frame_edit_layout_rv), 1).findViewById(R.id.sticker_thumbnail_sdv).performClick();
        // Frame card 1 maps to frame entity 1.
        assertEquals(FrameStickerEntityManager.getInstance().getStickerEditEntityList().get(1).getLocalBean().addon_id, pages(edit).get(0).getFrameID());
    }

    private static void shoot(CaptureActivity capture) {
        // The camera opens and starts its preview after the screen appears, so the shutter is
        // clicked only once a camera exists and is previewing.
        waitFor(() -> CameraInterface.getInstance().getCamera() != null && shadowOf(CameraInterface.getInstance().getCamera()).isPreviewing());
        capture.findViewById(R.id.shutter_iv).performClick();
        // The picture arrives in a later looper turn, and the shutter is enabled again once the
        // shot has been handled.
        waitFor(() -> capture.findViewById(R.id.shutter_iv).isEnabled());
    }
}
