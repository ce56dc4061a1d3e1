package com.lanredor.academy.fork.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.controller.StoreViewController;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.support.utils.AddonLanguageUtil;
import com.lanredor.academy.fork.support.manager.NewStickerManager;
import com.lanredor.academy.fork.ui.activity.edit.CaptureActivity;
import com.lanredor.academy.fork.ui.activity.edit.ForkAddonActivity;
import com.lanredor.academy.fork.ui.activity.edit.PictureEditActivity;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.fork.ui.activity.settings.SettingsStickerActivity;
import com.lanredor.academy.fork.ui.activity.web.ForkSingleAddonActivity;
import com.lanredor.academy.fork.ui.adapter.StickerSortCardAdapter;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The sticker store and add-ons. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /** The page the store WebView loaded, as the backend replacement serves it. */
    private static String page(String url) throws Exception {
        // Reads the whole response as one string. The "\A" delimiter matches only at the start of
        // input, so the single token is the full body. An empty body makes next() throw instead of
        // returning "".
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** What the page's download(id) script hands to the bridge: the addon's data-json attribute. */
    private static String addonJson(String html, int id) {
        // The attributes must be single-quoted and in this exact order. [^']* stops at the first
        // quote, so the page has to encode any quote inside the JSON as &#39;.
        Matcher m = Pattern.compile("id='addon" + id + "' data-json='([^']*)'").matcher(html);
        assertTrue("addon " + id + " on the page", m.find());
        // &amp; is decoded last. Decoding it first would turn an encoded "&amp;lt;" into "<"
        // instead of the literal "&lt;".
        return m.group(1).replace("&lt;", "<").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** The page's send(action, value): the JS bridge gets the value, then the page navigates to fork://action. */
    private static void send(WebView web, String action, String value) throws Exception {
        ShadowWebView sw = shadowOf(web);
        Object bridge = sw.getJavascriptInterface("android");
        bridge.getClass().getMethod("sendMessageToAndroid", String.class, String.class).invoke(bridge, action, value);
        sw.getWebViewClient().shouldOverrideUrlLoading(web, "fork://" + action);
        JobTestSupport.waitFor(() -> true);
    }

    private static LocalBean installed(String type, int addonId) {
        for (LocalBean b : AddonManager.descriptionsWithAddonType(type)) {
            if (b.addon_id == addonId) {
                return b;
            }
        }
        return null;
    }

    private static boolean downloaded(WebView web, int addonId) {
        LocalBean b = installed(AddonManager.ADDON_TYPE_STICKERS, addonId);
        // The entry with status 1 alone is not enough. The page must also have been sent the 100%
        // progress URL, which is then the last URL it loaded.
        return b != null && b.status == 1 && StoreViewController.storeViewUpdateProgress(addonId, 100).equals(shadowOf(web).getLastLoadedUrl());
    }

    private static void assertUsable(LocalBean pack, String firstTag) {
        assertTrue(new File(AddonManager.pathForAddonDataType(AddonManager.ADDON_TYPE_STICKERS, pack.packages)).isFile());
        List<StickerData> stickers = AddonManager.stickersForStickerInfo(pack);
        assertEquals(4, stickers.size());
        assertEquals(firstTag, stickers.get(0).getTag());
        assertTrue(new File(stickers.get(3).getPath()).isFile());
        assertNotNull(AddonManager.thumbnailForStickerInfo(pack, AddonManager.SMALL_THUMBNAIL_SIZE));
        assertTrue(StickerEntityManager.getInstance().isDownloadStickerEntityWithPackage(pack.packages));
        assertTrue(NewStickerManager.descriptions().contains(pack.addon_id));
    }

    /** The home screen, signed in. */
    private static HomeTabActivity openHome(String phone) {
        // Screen names are "store" plus the phone's last four digits, e.g. "13913000001" gives
        // "store0001", which the store URL check expects.
        JobTestSupport.signUp(phone, "store" + phone.substring(7), "secret123");
        return Robolectric.buildActivity(HomeTabActivity.class).setup().get();
    }

    /** The store as the home screen's shop button opens it (signed in). */
    private static ForkAddonActivity openStore(String phone) {
        HomeTabActivity home = openHome(phone);
        home.findViewById(R.id.nav_shop_layout_rl).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ForkAddonActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ForkAddonActivity.class, intent).setup().get();
    }

    @Test
    public void storeDownloadsAPackWhoseStickersTheEditorUses() throws Exception {
        ForkAddonActivity store = openStore("13913000001");
        WebView web = (WebView) store.findViewById(R.id.fragment_fork_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The screen name here follows from the phone number passed to openStore, as built in
        // openHome.
        assertTrue(url, url.startsWith(UrlHelper.ShopUrl + "?screen_name=store0001&access_token="));
        String html = page(url);

        send(web, StoreViewController.startDownload, addonJson(html, 1));
        JobTestSupport.waitFor(() -> downloaded(web, 1));
        assertUsable(installed(AddonManager.ADDON_TYPE_STICKERS, 1), "#cute");

        // "use" a sticker of the pack from the page: the camera opens with that sticker.
        assertTrue(html.contains("onclick='clickSticker(1,2)'"));
        send(web, StoreViewController.clickSticker, "{\"addon_id\":1,\"need_add_sticker_index\":2}");
        Intent capture = shadowOf(store).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        StickerData sticker = capture.getParcelableExtra("trend_info");
        assertEquals(2, sticker.getIndex());
        assertEquals("pack1", sticker.getPackages());
    }

    @Test
    public void stickerOfAPackNotInstalledDownloadsItAndOffersItInTheUseDialog() throws Exception {
        ForkAddonActivity store = openStore("13913000003");
        WebView web = (WebView) store.findViewById(R.id.fragment_fork_webview);
        String html = page(shadowOf(web).getLastLoadedUrl());
        // The page's own script, its android bridge forwarding as a WebView does (value, then fork://action).
        Context cx = Context.enter();
        // Level -1 runs Rhino in interpreted mode.
        cx.setOptimizationLevel(-1);
        Scriptable js = cx.initStandardObjects();
        js.put("html", js, html);
        js.put("web", js, Context.javaToJS(web, js));
        js.put("bridge", js, Context.javaToJS(shadowOf(web).getJavascriptInterface("android"), js));
        js.put("client", js, Context.javaToJS(shadowOf(web).getWebViewClient(), js));
        cx.evaluateString(js, "var window=this,location={},android={sendMessageToAndroid:function(a,v){bridge.sendMessageToAndroid(a,v);"
                + "client.shouldOverrideUrlLoading(web,'fork://'+a);}},document={getElementById:function(id){return {querySelector:"
                + "function(){return {style:{}};},getAttribute:function(){return new RegExp(\"id='\"+id+\"' data-json='([^']*)'\").exec(html)[1]"
                + ".replace(/&lt;/g,'<').replace(/&#39;/g,\"'\").replace(/&amp;/g,'&');}};}};"
                + html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>")), "page", 1, null);
        // Rendered, the page is told the installed packs (once the activity has listed them).
        JobTestSupport.waitFor(() -> {
            // onload is rerun on every poll because the activity answers only once it has listed
            // the installed packs. Polling stops when that answer is the last loaded URL.
            cx.evaluateString(js, "window.onload();", "load", 1, null);
            return shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.setDownloadButtonVisible([");
        });
        // The page evaluates the setDownloadButtonVisible call that the WebView was sent, so its
        // script knows pack 1 is not installed. The tap on sticker 2 then takes the download path
        // instead of opening the camera.
        cx.evaluateString(js, shadowOf(web).getLastLoadedUrl().substring("javascript:".length()) + ";clickSticker(1,2);", "tap", 1, null);
        // This pairs with Context.enter above, on the same thread.
        Context.exit();
        // Three things must all happen: the download finishes, a dialog is showing, and that
        // dialog is the sticker-use one, which has the use button.
        JobTestSupport.waitFor(() -> downloaded(web, 1) && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sticker_btn_amtv) != null);

        // The dialog reads its own texts, then its button opens the camera with that sticker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(store.getString(R.string.TEXT_STICKER_USE_TITLE), ((TextView) dialog.findViewById(R.id.dialog_title_artv)).getText().toString());
        TextView use = (TextView) dialog.findViewById(R.id.sticker_btn_amtv);
        assertEquals(store.getString(R.string.BUTTON_USE_STICKER), use.getText().toString());
        use.performClick();
        StickerData sticker = shadowOf(store).getNextStartedActivity().getParcelableExtra("trend_info");
        assertEquals(2, sticker.getIndex());
        assertEquals("pack1", sticker.getPackages());
    }

    @Test
    public void singlePackPageDownloadsThatPack() throws Exception {
        JobTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForkSingleAddonActivity.class).putExtra("AddonIdIntent", 2);
        ForkSingleAddonActivity single = Robolectric.buildActivity(ForkSingleAddonActivity.class, intent).setup().get();
        WebView web = (WebView) single.findViewById(R.id.fragment_fork_webview);
        assertEquals(UrlHelper.StickerUrl + "2", shadowOf(web).getLastLoadedUrl());

        // The pack's page offers only what its activity handles: the download, not the store's clickSticker.
        String html = page(UrlHelper.StickerUrl + "2");
        // A clickSticker button here would send an action this activity does not handle.
        assertFalse(html.contains("onclick='clickSticker("));
        send(web, StoreViewController.startDownload, addonJson(html, 2));
        JobTestSupport.waitFor(() -> downloaded(web, 2));
        assertUsable(installed(AddonManager.ADDON_TYPE_STICKERS, 2), "#bubble");
    }

    @Test
    public void storeMarksInstalledPacksKeepsOneEntryAndIgnoresStickersOfPacksNotInstalled() throws Exception {
        ForkAddonActivity store = openStore("13913000002");
        WebView web = (WebView) store.findViewById(R.id.fragment_fork_webview);
        String html = page(shadowOf(web).getLastLoadedUrl());
        send(web, StoreViewController.startDownload, addonJson(html, 1));
        JobTestSupport.waitFor(() -> downloaded(web, 1));

        // The page, once rendered, is told which packs are installed (it hides their download buttons).
        send(web, StoreViewController.renderComplete, "");
        String marks = shadowOf(web).getLastLoadedUrl();
        // Pack 1 was installed above, so it must be reported with status true.
        assertTrue(marks, marks.startsWith("javascript:window.setDownloadButtonVisible(") && marks.contains("{\"addon_id\":1,\"status\":true}"));

        // Downloading the pack again keeps one entry for it.
        send(web, StoreViewController.startDownload, addonJson(html, 1));
        JobTestSupport.waitFor(() -> downloaded(web, 1));
        int copies = 0;
        for (LocalBean b : AddonManager.descriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS)) {
            copies += b.addon_id == 1 ? 1 : 0;
        }
        assertEquals(1, copies);

        // A sticker of a pack that is not installed opens nothing.
        send(web, StoreViewController.clickSticker, "{\"addon_id\":3,\"need_add_sticker_index\":0}");
        // A null next activity means the click started nothing.
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void installedPacksAreReorderedAndDeleted() {
        JobTestSupport.server();
        Robolectric.buildActivity(HomeTabActivity.class).setup();
        JobTestSupport.waitFor(() -> installed(AddonManager.ADDON_TYPE_STICKERS, 1001) != null
                && installed(AddonManager.ADDON_TYPE_STICKERS, 1002) != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsStickerActivity.class)
                .putExtra("activity_from", "from_menu_path").putExtra("show_yellow", true);
        SettingsStickerActivity settings = Robolectric.buildActivity(SettingsStickerActivity.class, intent).setup().get();
        DragSortListView list = (DragSortListView) settings.findViewById(android.R.id.list);
        StickerSortCardAdapter adapter = (StickerSortCardAdapter) list.getInputAdapter();
        List<Integer> before = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            before.add(adapter.getItem(i).getLocalBean().addon_id);
        }
        // Entry 944 is installed but never listed in this adapter, so adapter positions are one
        // less than positions in the saved list.
        assertTrue(before.contains(1001) && before.contains(1002) && !before.contains(944));

        // Drag the first pack to the second place: the bubble entry stays first, then the new order.
        list.moveItem(0, 1);
        List<Integer> expected = new ArrayList<>(before);
        // Example with before = [1001, 1002]: the move gives [1002, 1001], and prepending 944
        // gives [944, 1002, 1001].
        expected.add(1, expected.remove(0));
        // The saved list keeps the bubble entry first, ahead of the dragged order.
        expected.add(0, 944);
        List<Integer> saved = new ArrayList<>();
        for (LocalBean b : AddonManager.descriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS)) {
            saved.add(b.addon_id);
        }
        assertEquals(expected, saved);

        // Delete the dots pack: cancelling keeps it, confirming removes its entry and files.
        int dots = expected.indexOf(1002) - 1;
        LocalBean pack = adapter.getItem(dots).getLocalBean();
        File packFile = new File(AddonManager.pathForAddonDataType(AddonManager.ADDON_TYPE_STICKERS, pack.packages));
        assertTrue(packFile.isFile());
        View row = adapter.getView(dots, null, list);
        row.findViewById(R.id.sticker_delete_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cancel button is pressed first so the test can prove that cancelling leaves the
        // entry installed.
        dialog.findViewById(R.id.btn_neg_lbtn).performClick();
        assertNotNull(installed(AddonManager.ADDON_TYPE_STICKERS, pack.addon_id));
        row.findViewById(R.id.sticker_delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos_lbtn).performClick();
        assertNull(installed(AddonManager.ADDON_TYPE_STICKERS, pack.addon_id));
        assertFalse(packFile.exists());
        // Only the deleted row leaves the adapter. 944 is still installed, as checked next.
        assertEquals(before.size() - 1, adapter.getCount());
        assertNotNull(installed(AddonManager.ADDON_TYPE_STICKERS, 944));
    }

    @Test
    public void packDownloadedFromTheEditorsStoreJoinsItsStickerPanelWhenNoPackIsLeft() throws Exception {
        // The bundled packs, as after a sign-out; then the user deletes every sticker pack.
        AddonManager.removeAllSticker();
        AddonManager.unzipFiles();
        for (LocalBean b : AddonManager.descriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS)) {
            // Entries with default_bubble == 1 are kept, so only real sticker packs go and the
            // panel is left without any.
            if (b.default_bubble != 1) AddonManager.deleteStickerPack(b, AddonManager.ADDON_TYPE_STICKERS, AddonManager.THUMBNAIL_SIZES);
        }
        // The finally block reinstalls the bundled packs even if an assertion fails, so later
        // tests in the JVM start with them.
        try {
            HomeTabActivity home = openHome("13913000004");
            home.findViewById(R.id.tab_capture_iv).performLongClick();
            PictureEditActivity edit = Robolectric.buildActivity(PictureEditActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            JobTestSupport.waitFor(() -> edit.findViewById(R.id.next_amtv).isEnabled());
            edit.findViewById(R.id.sticker_tab_id).performClick();
            ViewPager panel = (ViewPager) edit.findViewById(R.id.sticker_viewpager);
            JobTestSupport.waitFor(() -> ((ViewGroup) panel.getChildAt(0)).getChildCount() > 0);
            // The panel's store button, then a pack downloaded there.
            ((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
            ForkAddonActivity store = Robolectric.buildActivity(ForkAddonActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
            WebView web = (WebView) store.findViewById(R.id.fragment_fork_webview);
            send(web, StoreViewController.startDownload, addonJson(page(shadowOf(web).getLastLoadedUrl()), 1));
            JobTestSupport.waitFor(() -> downloaded(web, 1));
            String name = AddonLanguageUtil.getShort(installed(AddonManager.ADDON_TYPE_STICKERS, 1));
            ArrayList<View> listed = new ArrayList<>();
            JobTestSupport.waitFor(() -> {
                // findViewsWithText appends to the list on each poll, so the check only needs it
                // to be non-empty.
                panel.findViewsWithText(listed, name, View.FIND_VIEWS_WITH_TEXT);
                return !listed.isEmpty();
            });
            assertTrue(StickerEntityManager.getInstance().isDownloadStickerEntityWithPackage("pack1"));
        } finally {
            // The bundled packs back for the other tests, as a sign-out does.
            AddonManager.removeAllSticker();
            AddonManager.unzipFiles();
        }
    }

    @Test
    public void homeStartInstallsBundledAddonsAndRefreshesTrends() throws Exception {
        JobTestSupport.server();
        // An installed trend that the backend no longer lists.
        AddonManager.createTrendsFolder();
        File old = new File(AddonManager.pathForAddonDataType(AddonManager.ADDON_TYPE_TRENDS, "old_trend"));
        // This writes a trend data file for "old_trend". The description below lists only addon 99
        // with that package, so after the refresh the file must be gone.
        Files.write(old.toPath(), "drawing -1\nelement 0 0 0.5 0.5 0.3 0.3 1 1 0 0 0 #FF000000\nhidden #old\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(AddonManager.pathForDescriptionWithAddonType(AddonManager.ADDON_TYPE_TRENDS)).toPath(),
                "{\"max_stickers_count\":\"8\",\"addons\":[{\"addon_id\":99,\"packages\":\"old_trend\",\"hash\":\"x\",\"status\":1}]}"
                        .getBytes(StandardCharsets.UTF_8));
        // A trends fetch left running by an earlier test in this JVM loses its main-looper callbacks when the
        // sandbox resets, so its in-progress mark would never clear.
        Field running = AddonManager.class.getDeclaredField("isRetrievingNewTrends");
        // Reflection is used to reach the field; it is static, hence the null target.
        running.setAccessible(true);
        running.set(null, false);

        Robolectric.buildActivity(HomeTabActivity.class).setup();
        // The test waits for the refreshed trends, with two available and two described, and for
        // bundled pack 1001 to be installed.
        JobTestSupport.waitFor(() -> AddonManager.availableTrendStickersDicts(null).size() == 2
                && AddonManager.trendsDescriptions().addons.size() == 2
                && installed(AddonManager.ADDON_TYPE_STICKERS, 1001) != null);

        // The stale trend's file must be deleted because the backend no longer lists it.
        assertFalse(old.exists());
        for (LocalBean trend : AddonManager.trendsDescriptions().addons) {
            assertTrue(new File(AddonManager.pathForAddonDataType(AddonManager.ADDON_TYPE_TRENDS, trend.packages)).isFile());
        }
        List<StickerData> trendStickers = AddonManager.trendStickers();
        assertEquals(8, trendStickers.size());
        assertTrue(trendStickers.get(0).getTag().startsWith("#"));
        assertEquals(2, AddonManager.trendFeeds().size());

        // The bundled packs from assets/addons.zip are installed and their stickers readable.
        LocalBean shapes = installed(AddonManager.ADDON_TYPE_STICKERS, 1001);
        // The bundled pack's stickers may become readable after its entry appears, so the test
        // polls until there are three.
        JobTestSupport.waitFor(() -> AddonManager.stickersForStickerInfo(shapes).size() == 3);
        assertNotNull(AddonManager.descriptionOfBubble());
        assertTrue(new File(AddonManager.frameImageForFilePathWidtID(5)).isFile());
    }

    @Test
    public void firstStartWithNoTrendsFileMakesTheTrendsAvailable() throws Exception {
        JobTestSupport.server();
        // A fresh install: no trends description on disk yet.
        new File(AddonManager.pathForDescriptionWithAddonType(AddonManager.ADDON_TYPE_TRENDS)).delete();
        // The flag is cleared for the same reason as in the previous test, so this start is not
        // left waiting on an earlier fetch.
        Field running = AddonManager.class.getDeclaredField("isRetrievingNewTrends");
        running.setAccessible(true);
        running.set(null, false);

        Robolectric.buildActivity(HomeTabActivity.class).setup();
        JobTestSupport.waitFor(() -> AddonManager.availableTrendStickersDicts(null).size() == 2);
    }
}
