/*
 * Robolectric tests that drive the open page in the app's drawer through its WebView: long-press
 * menus for links and images, the saved-image viewer, file downloads, ad blocking, fullscreen
 * video, location prompts, popups and mail links. Every test first calls openPage, because the
 * helpers read the static WebViewFragment.webView and WebViewFragment.currentTab that loading a
 * page fills in. A long press works only through the PageWebView shadow's static href, title and
 * src fields, which longPress sets before it dispatches the touch. A menu action is then a click
 * on a row of whichever overlay is on top of the back stack.
 */
package com.raldevia.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldevia.search.fragments.WebViewFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import unnamed.AdHostFilter;
import unnamed.ImageViewerFragment;
import unnamed.RealmWebBarGroup;
import unnamed.WebBar;
import unnamed.WebImageFragment;
import unnamed.WebViewLinkFragment;

/**
 * Jobs 19-22, 24 and 25: the long-press menus, the saved-image viewer, downloads, the ad blocker
 * and the page extras of the open page.
 */
public class WebViewMenuJobsTest extends WebViewTestCase {

    /**
     * The hit-test types that longPress puts into the shadow's HitTestResult; the app picks the
     * image or link menu from this type, and IMAGE_LINK keeps the page-link rows that plain IMAGE
     * hides.
     */
    private static final int IMAGE = WebView.HitTestResult.IMAGE_TYPE;
    private static final int LINK = WebView.HitTestResult.SRC_ANCHOR_TYPE;
    private static final int IMAGE_LINK = WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;

    /**
     * Builds a test-server image URL, for example "coffee-brewing" gives serverUrl() +
     * "images/coffee-brewing.png", whose last segment is the file name the image viewer shows.
     */
    static String imageUrl(String slug) {
        return serverUrl() + "images/" + slug + ".png";
    }

    // ---- job 19: link menu ---------------------------------------------------------------

    @Test
    public void job19_longPressALinkCopiesSharesAndGroupsIt() throws Exception {
        // openPage starts the app, submits the page URL in the search overlay and waits until the
        // WebView's last loaded URL equals it, so the drawer and its WebView exist from here on.
        openPage("bread-machine");
        // Captured once, so later checks read the same WebBar whose parent group and saved images
        // the menu actions change.
        WebBar tab = WebViewFragment.currentTab;
        String link = pageUrl("sourdough-bread");

        // longPress returns true only when the back stack grows while the finger is down, so this
        // proves a menu opened and not only that the press was delivered.
        assertTrue(longPress(LINK, link, "Sourdough guide", null));
        assertEquals("web_view_link_long_press", topBackStackName());
        assertTrue(topOverlay() instanceof WebViewLinkFragment);
        click(R.id.web_view_link_copy);
        assertEquals(link, clipboardText());
        assertTrue(ShadowToast.showedToast("URL Copied"));
        // Copying pops the menu, so no named entry is left on the back stack.
        assertNull(topBackStackName());

        assertTrue(longPress(LINK, link, "Sourdough guide", null));
        click(R.id.web_view_link_copy_text);
        assertEquals("Sourdough guide", clipboardText());
        assertTrue(ShadowToast.showedToast("Link text copied"));

        assertTrue(longPress(LINK, link, "Sourdough guide", null));
        click(R.id.web_view_link_share);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does, so the
        // subject and text are read from that inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Sourdough guide", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));

        // Group: the link becomes a row right after the open page in its search group, and is enriched.
        assertTrue(longPress(LINK, link, "Sourdough guide", null));
        click(R.id.web_view_link_stack);
        assertTrue(ShadowToast.showedToast("Grouped"));
        assertNull(topBackStackName());
        // Grouping puts the link into the open tab's own group; index 1 is the row right after the
        // open page at index 0.
        RealmWebBarGroup group = (RealmWebBarGroup) tab.parent;
        // Grouping completes asynchronously, so the size is polled rather than read once.
        assertTrue(waitFor(() -> group.getItems().size() == 2));
        WebBar grouped = group.getItems().get(1);
        assertEquals(link, grouped.url);
        // This text is not the title passed to longPress ("Sourdough guide"), so it has to come
        // from the linked page itself, which proves the row was enriched after grouping.
        assertTrue(waitFor(() -> findText(view(R.id.tangram_container), "Sourdough Bread Baking Guide") != null));

        // Back closes an open link menu, not the page.
        assertTrue(longPress(LINK, link, "Sourdough guide", null));
        // With a menu on the back stack, Back pops only that entry; drawerOpen then proves the
        // page was not closed.
        activity.onBackPressed();
        idle();
        assertNull(topBackStackName());
        assertTrue(drawerOpen());

        // The activity recreated with the menu open: the menu still acts on its link.
        assertTrue(longPress(LINK, link, "Sourdough guide", null));
        // The menu stays on the back stack across recreation, and the copy below passes only if
        // the restored menu still holds its link.
        recreate();
        click(R.id.web_view_link_copy);
        assertEquals(link, clipboardText());
    }

    @Test
    public void job19_onlyLinksAndImagesOpenAMenu() throws Exception {
        // Each press below passes a null url and src; longPress returns false once its wait times
        // out with no new back-stack entry.
        openPage("chess-openings");
        // Text, an edit field or an unknown node: no menu.
        assertFalse(longPress(WebView.HitTestResult.EDIT_TEXT_TYPE, null, null, null));
        assertFalse(longPress(WebView.HitTestResult.UNKNOWN_TYPE, null, null, null));
        assertNull(topBackStackName());
    }

    // ---- job 20: image menu --------------------------------------------------------------

    @Test
    public void job20_longPressAnImageSavesViewsAndCopiesIt() throws Exception {
        // The app makes only its Tangram folder inside the shared Pictures folder, so that parent
        // must exist before any save.
        ensurePicturesFolder();
        openPage("coffee-brewing");
        WebBar tab = WebViewFragment.currentTab;
        String image = imageUrl("coffee-brewing");
        String link = pageUrl("home-espresso");

        // With src set, the hit test reports the image URL, while the link stays available as href
        // for the copy-link and open rows.
        assertTrue(longPress(IMAGE_LINK, link, null, image));
        assertEquals("web_view_image_long_press", topBackStackName());
        assertTrue(topOverlay() instanceof WebImageFragment);
        click(R.id.web_view_image_save);
        assertTrue(ShadowToast.showedToast("Extracting image"));
        assertNull(topBackStackName());
        // The "Extracting image" toast comes at once and this one only after the download and
        // write finish, hence the wait.
        assertTrue(waitFor(() -> ShadowToast.showedToast("Image extracted")));
        assertEquals(1, tab.getImagePaths().size());
        File saved = new File(tab.getImagePaths().get(0));
        // The saved file name is saved_image_, eight digits, an underscore, six digits and .jpg,
        // for example saved_image_12345678_123456.jpg.
        assertTrue(saved.getName().matches("saved_image_\\d{8}_\\d{6}\\.jpg"));
        // Canonical paths are compared so that symlinks or relative segments in the storage paths
        // cannot make equal folders differ.
        assertEquals(tangramPictures().getCanonicalPath(), saved.getParentFile().getCanonicalPath());
        assertTrue(saved.length() > 0);

        assertTrue(longPress(IMAGE_LINK, link, null, image));
        click(R.id.web_view_image_copy_image_url);
        assertEquals(image, clipboardText());
        assertTrue(ShadowToast.showedToast("Image URL Copied"));

        assertTrue(longPress(IMAGE_LINK, link, null, image));
        click(R.id.web_view_image_copy_url);
        assertEquals(link, clipboardText());
        assertTrue(ShadowToast.showedToast("Link Copied"));

        assertTrue(longPress(IMAGE_LINK, link, null, image));
        click(R.id.web_view_image_view);
        assertEquals("image_viewer", topBackStackName());
        assertTrue(topOverlay() instanceof ImageViewerFragment);
        // For an image opened from the menu, the checks expect both delete and next to be off.
        assertFalse(view(R.id.image_delete_button).isEnabled());
        assertFalse(view(R.id.image_viewer_right).isEnabled());
        assertEquals("coffee-brewing.png", ((TextView) view(R.id.image_viewer_filename)).getText().toString());
        // Picasso batches its deliveries on a delayed message, so the clock has to move.
        android.widget.ImageView zoomer = view(R.id.image_zoomer);
        // Each poll moves the main looper clock forward by 100 ms, so the delayed delivery message
        // eventually runs.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return zoomer.getDrawable() != null;
        }));

        // The activity recreated with the menu open: saving still takes the image into the page.
        assertTrue(longPress(IMAGE_LINK, link, null, image));
        recreate();
        click(R.id.web_view_image_save);
        // Two paths means the image saved earlier in this test plus the one saved from the
        // recreated menu.
        assertTrue(waitFor(() -> tab.getImagePaths().size() == 2));
    }

    @Test
    public void job20_plainImageHasNoPageRowsAndAFailedSaveToasts() throws Exception {
        ensurePicturesFolder();
        openPage("houseplant-care");
        WebBar tab = WebViewFragment.currentTab;
        // A path the server has no image for, so the save fails.
        String missing = serverUrl() + "images/no-such-image.png";
        // A plain IMAGE hit carries no page link, so the rows that act on a link are hidden.
        assertTrue(longPress(IMAGE, missing, null, missing));
        assertEquals(View.GONE, view(R.id.web_view_image_open_tab).getVisibility());
        assertEquals(View.GONE, view(R.id.web_view_image_copy_url).getVisibility());
        assertEquals(View.GONE, view(R.id.web_view_image_share_url).getVisibility());
        click(R.id.web_view_image_save);
        assertTrue(waitFor(() -> ShadowToast.showedToast("Image extraction failed")));
        assertEquals(0, tab.getImagePaths().size());
        // File.list() returns null when the folder is absent, so this check also needs the Tangram
        // folder to exist, and it proves that the failed save left no file in it.
        assertEquals(0, tangramPictures().list().length); // no empty or partial file is left
    }

    // ---- job 21: saved-image viewer -------------------------------------------------------

    @Test
    public void job21_browseAndDeleteTheSavedImagesOfAPage() throws Exception {
        ensurePicturesFolder();
        openPage("birdwatching");
        WebBar tab = WebViewFragment.currentTab;
        // Gives the page view its container's size before the screenshot is taken; the screenshot
        // and the saved image below make up the tab's two images.
        layOutPage();
        tapMenu(R.id.web_view_screenshot);
        assertTrue(longPress(IMAGE, imageUrl("birdwatching"), null, imageUrl("birdwatching")));
        click(R.id.web_view_image_save);
        assertTrue(waitFor(() -> tab.getImagePaths().size() == 2));
        List<String> paths = new ArrayList<>(tab.getImagePaths());

        // The row in the Web section shows both images; tapping the second opens the viewer there.
        assertTrue(waitFor(() -> imageStrip(view(R.id.tangram_container), 2) != null));
        ViewGroup strip = imageStrip(view(R.id.tangram_container), 2);
        // Opening on the second thumbnail puts the viewer on the last image, so "right" is off.
        strip.getChildAt(1).performClick();
        idle();
        assertEquals("image_viewer", topBackStackName());
        TextView name = view(R.id.image_viewer_filename);
        assertEquals(new File(paths.get(1)).getName(), name.getText().toString());
        assertFalse(view(R.id.image_viewer_right).isEnabled());
        click(R.id.image_viewer_left);
        assertEquals(new File(paths.get(0)).getName(), name.getText().toString());
        assertFalse(view(R.id.image_viewer_left).isEnabled());
        assertTrue(view(R.id.image_viewer_right).isEnabled());

        // Deletes the first image, which is shown after moving left; the viewer then moves to the
        // remaining one, paths.get(1).
        click(R.id.image_delete_button);
        assertTrue(ShadowToast.showedToast("Image Deleted"));
        assertTrue(waitFor(() -> tab.getImagePaths().size() == 1));
        assertEquals(paths.get(1), tab.getImagePaths().get(0));
        assertEquals(new File(paths.get(1)).getName(), name.getText().toString());
        // Deleting the last image closes the viewer.
        click(R.id.image_delete_button);
        assertTrue(waitFor(() -> tab.getImagePaths().isEmpty()));
        // Deleting the last image pops the viewer, so it is no longer the top back-stack entry.
        assertFalse("image_viewer".equals(topBackStackName()));
    }

    /** The image strip (web_bar_images) under root holding n thumbnails, or null. */
    private static ViewGroup imageStrip(View root, int n) {
        // Matches only when both the id and the child count fit; a web_bar_images strip with
        // another count is passed over, and the depth-first search goes on into its children.
        if (root.getId() == R.id.web_bar_images && ((ViewGroup) root).getChildCount() == n) {
            return (ViewGroup) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ViewGroup found = imageStrip(((ViewGroup) root).getChildAt(i), n);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- job 22: downloads ---------------------------------------------------------------

    /** The device's download service, as a device has it. */
    private void installDownloadService(int state) {
        // Registers a package under the downloads provider's name and sets its enabled state,
        // which the app reads to decide whether downloads are possible; without this call the
        // package is absent.
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.providers.downloads";
        shadowOf(pm).installPackage(info);
        pm.setApplicationEnabledSetting("com.android.providers.downloads", state, 0);
    }

    /** The page offers a file: the engine hands it to the download listener. */
    private Dialog offerDownload(String url, String disposition, String type) {
        // Calls the download listener the app registered on the WebView, with content length -1
        // (unknown), so any size the dialog shows must come from the server.
        WebView webView = WebViewFragment.webView;
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "Mozilla/5.0", disposition, type, -1);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The shadow counts the requests enqueued with DownloadManager; tests compare this count
     * against a value taken earlier rather than with zero.
     */
    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void job22_downloadAFileOfferedByThePage() throws Exception {
        openPage("photography-basics");
        // The DEFAULT state counts as available, so no warning toast or settings screen comes.
        installDownloadService(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
        String file = imageUrl("photography-basics");
        Dialog dialog = offerDownload(file, null, "image/png");
        assertTrue(dialog.isShowing());
        assertEquals("photography-basics.png", ((TextView) dialog.findViewById(R.id.filename)).getText().toString());
        TextView question = dialog.findViewById(R.id.description);
        // The size part of the question is appended once the server answers, so only its fixed
        // start is checked, after waiting.
        assertTrue(waitFor(() -> question.getText().toString().startsWith("Do you want to download this file? \nIt is ")));
        int before = downloads().getRequestCount();
        dialog.findViewById(R.id.yesButton).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("Download started in background"));
        assertTrue(waitFor(() -> downloads().getRequestCount() == before + 1));

        // The download-complete broadcast is what produces the "Download finished" toast.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertTrue(ShadowToast.showedToast("Download finished"));

        // A slow server: the dialog is there at once, the size follows when the server answers.
        CountDownLatch answer = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        String slow = site(exchange -> {
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            answered.set(true);
            exchange.sendResponseHeaders(200, 2048);
            exchange.getResponseBody().write(new byte[2048]);
            exchange.close();
        });
        dialog = offerDownload(slow + "archive.zip", null, "application/zip");
        assertTrue(dialog.isShowing());
        // Still false here, which proves the dialog was shown before any server reply.
        assertFalse(answered.get());
        // Releases the server, which then answers 2048 bytes; 2048 / 1024 is shown as "2.0 KB".
        answer.countDown();
        TextView size = dialog.findViewById(R.id.description);
        assertTrue(waitFor(() -> size.getText().toString().equals("Do you want to download this file? \nIt is 2.0 KB")));
    }

    @Test
    public void job22_downloadRulesAndErrors() throws Exception {
        openPage("sql-basics");
        // No download service on the device: told so, the dialog still comes.
        Dialog dialog = offerDownload(imageUrl("sql-basics"), null, "image/png");
        assertTrue(ShadowToast.showedToast("Device's download service not available, is it enabled?"));
        dialog.findViewById(R.id.noButton).performClick();
        assertFalse(dialog.isShowing());

        // Disabled: told so and sent to its settings; Yes then refuses.
        installDownloadService(PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER);
        // The quoted file name ends with ';', and the dialog shows "report.pdf" without it.
        dialog = offerDownload(imageUrl("sql-basics"), "attachment; filename=\"report.pdf;\"", "application/pdf");
        assertTrue(ShadowToast.showedToast("Download Manager is disabled, enable it to download files!"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("report.pdf", ((TextView) dialog.findViewById(R.id.filename)).getText().toString());
        dialog.findViewById(R.id.yesButton).performClick();
        assertTrue(ShadowToast.showedToast("Download Manager is still disabled, cant download the file"));

        // A URL that is not http(s) cannot be downloaded.
        installDownloadService(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        // A '%' in the name that escapes nothing is shown as it is.
        dialog = offerDownload(imageUrl("sql-basics"), "attachment; filename=\"Sale 50%.pdf\"", "application/pdf");
        assertEquals("Sale 50%.pdf", ((TextView) dialog.findViewById(R.id.filename)).getText().toString());
        // Taken before the data: URL attempt; that attempt fails and enqueues nothing, so the
        // stream below is the one request that adds 1.
        int before = downloads().getRequestCount();
        // A data: URL has no server to ask for a size, so the question ends right after its first
        // line.
        dialog = offerDownload("data:text/plain,hello", null, "text/plain");
        assertEquals("Do you want to download this file? \n", ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        dialog.findViewById(R.id.yesButton).performClick();
        assertTrue(ShadowToast.showedToast("Download failed"));

        // Stream with no app for the file: it is downloaded and opened when finished.
        dialog = offerDownload(imageUrl("sql-basics"), null, "image/png");
        dialog.findViewById(R.id.streamButtonContainer).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(waitFor(() -> downloads().getRequestCount() == before + 1));
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened file is the URL's last segment, placed in the public Downloads folder.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sql-basics.png").getPath(), view.getData().getPath());
        assertEquals("image/png", view.getType());

        // Stream with a player app that has an adaptive launcher icon: the icon is on the button.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.PlayerActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataType("video/mp4");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(player, filter);
        shadowOf(activity.getPackageManager()).setApplicationIcon("com.example.player",
                new AdaptiveIconDrawable(new ColorDrawable(Color.BLACK), new ColorDrawable(Color.WHITE)));
        String video = serverUrl() + "videos/clip.mp4";
        dialog = offerDownload(video, null, "video/mp4");
        Button stream = dialog.findViewById(R.id.streamButton);
        assertEquals("Stream with ", stream.getText().toString());
        assertNotNull(stream.getCompoundDrawables()[2]);
        dialog.findViewById(R.id.streamButtonContainer).performClick();
        // Streaming to an app starts VIEW on the original URL directly, with no download.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(video, play.getDataString());
    }

    // ---- job 24: ad blocking -------------------------------------------------------------

    private void toggleAdblock() {
        // Opens settings from the toolbar logo, flips the adblock toggle and goes back to the
        // page, so each call inverts the current state.
        click(R.id.toolbar_logo_button);
        click(R.id.settings_adblock_toggle_button);
        activity.onBackPressed();
        idle();
    }

    private static boolean blocked(String url) {
        WebView webView = WebViewFragment.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A non-null response from shouldInterceptRequest means the app replaced the request,
        // which these tests count as blocked.
        WebResourceResponse response = client.shouldInterceptRequest(webView, url);
        return response != null;
    }

    @Test
    public void job24_adHostsAreBlockedOnlyWhileBlockingIsOn() throws Exception {
        openPage("knitting-patterns");
        // Ad blocking is off on a fresh start.
        assertFalse(blocked("http://ads.example.com/banner.js"));
        toggleAdblock();
        assertTrue(ShadowToast.showedToast("Adblock is now on"));
        // The default passed here is the opposite of the expected value, so the assert proves the
        // value was actually stored.
        assertTrue(activity.getSharedPreferences("tangram_prefs", 0).getBoolean("block_ads", false));
        // The host list is loaded asynchronously; waiting for a known entry makes sure it is
        // loaded before any request is checked.
        assertTrue(waitFor(() -> AdHostFilter.getAdHosts().contains("ad.example.net")));
        assertTrue(blocked("http://ads.example.com/banner.js"));
        // The page's own test-server host is not on the list, so the page itself still loads.
        assertFalse(blocked(pageUrl("knitting-patterns")));

        toggleAdblock();
        assertTrue(ShadowToast.showedToast("Adblock is now off"));
        assertFalse(activity.getSharedPreferences("tangram_prefs", 0).getBoolean("block_ads", true));
        assertFalse(blocked("http://ads.example.com/banner.js"));
    }

    @Test
    public void job24_whichHostsCountAsAds() throws Exception {
        // One toggle from the fresh off state turns blocking on.
        openPage("trail-running");
        toggleAdblock();
        assertTrue(waitFor(() -> AdHostFilter.getAdHosts().contains("ad.example.net")));
        assertTrue(blocked("https://www.ads.example.com/x.js"));     // "www." is dropped
        assertTrue(blocked("http://ad.example.net/x.gif"));          // a line with a trailing comment
        assertFalse(blocked("http://sub.ads.example.com/x.js"));     // only exact hosts
        assertFalse(blocked("http://localhost/x.js"));               // localhost is never listed
        // An empty URL has no host, so it is not blocked.
        assertFalse(blocked(""));
    }

    // ---- job 25: fullscreen video, location prompt, popups, mailto -----------------------

    @Test
    public void job25_fullscreenVideoLocationPromptPopupAndMailto() throws Exception {
        openPage("lisbon-travel");
        WebView webView = WebViewFragment.webView;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        // Fullscreen video fills the window in landscape and keeps the screen on; a second is declined.
        int children = decor.getChildCount();
        FrameLayout video = new FrameLayout(activity);
        // Each flag records whether the matching custom-view callback ran; a second show while one
        // is up is declined by running its callback at once.
        boolean[] hidden = new boolean[2];
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(children + 1, decor.getChildCount());
        assertTrue(video.getKeepScreenOn());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        chrome.onShowCustomView(new FrameLayout(activity), () -> hidden[1] = true);
        assertTrue(hidden[1]);
        assertEquals(children + 1, decor.getChildCount());
        chrome.onHideCustomView();
        assertEquals(children, decor.getChildCount());
        assertFalse(video.getKeepScreenOn());
        // Hiding restores the requested orientation, so it is no longer landscape.
        assertFalse(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == activity.getRequestedOrientation());
        // A null view adds nothing to the window.
        chrome.onShowCustomView(null, () -> hidden[0] = true);
        assertEquals(children, decor.getChildCount());

        // Location: asked each time, the answer goes back to the page and is not kept.
        List<String> answers = new ArrayList<>();
        // The callback records origin, allow and retain in order; both answers below are expected
        // with retain false, so nothing is remembered between prompts.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        chrome.onGeolocationPermissionsShowPrompt("http://maps.example.com", callback);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("http://maps.example.com wants to use your location.", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        chrome.onGeolocationPermissionsShowPrompt("http://maps.example.com", callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets posted work finish before the recorded answers are read.
        idle();
        assertEquals(java.util.Arrays.asList("http://maps.example.com true false", "http://maps.example.com false false"), answers);

        // A popup window opens over the page; Back closes it and leaves the page open.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        // The transport goes in the message's obj; onCreateWindow has to put a new WebView into it
        // before the result is sent back to the engine.
        Message result = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(chrome.onCreateWindow(webView, false, true, result));
        WebView popup = transport.getWebView();
        assertNotNull(popup);
        // The popup is added as a child of the page's WebView, over the page.
        assertSame(webView, popup.getParent());
        activity.onBackPressed();
        idle();
        assertNull(popup.getParent());
        assertTrue(drawerOpen());

        // mailto: links go to a mail app.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:ana@example.com?cc=bo@example.com&subject=Hello&body=See%20this"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"ana@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[] {"bo@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See this", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
