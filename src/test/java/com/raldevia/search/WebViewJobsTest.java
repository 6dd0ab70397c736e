/*
 * Exercises the page drawer opened over the search screen: closing it by icon, edge swipe and
 * Back, the toolbar actions (stack or archive, share, copy, find, reload, desktop mode,
 * fullscreen, screenshot), and the background enrichment that fills a tab's title, description and
 * thumbnail. Tests open pages from the local server through helpers inherited from
 * WebViewTestCase, then reach the WebView and its WebBar tab through the static
 * WebViewFragment.webView and currentTab. The engine's side is played on Robolectric's
 * ShadowWebView: history entries and client callbacks are pushed into it, and reload and goBack
 * counts are read back. Desktop mode and fullscreen outlive the activity, so those tests toggle
 * from the current value instead of assuming one.
 */
package com.raldevia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldevia.search.fragments.WebViewFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import unnamed.DisplayUtils;
import unnamed.RealmWebBarGroup;
import unnamed.StackedSetBar;
import unnamed.TangramBar;
import unnamed.WebBar;

/**
 * Jobs 13-18 and 23: the page drawer opened from the search overlay, its toolbar, and the
 * enrichment of the opened page.
 */
public class WebViewJobsTest extends WebViewTestCase {

    // ---- job 13: close the drawer, edge-swipe it, Back -----------------------------------

    @Test
    public void job13_navigationIconClosesTheOpenPage() throws Exception {
        openPage("sourdough-bread");
        assertTrue(drawerOpen());
        // Each ImageButton child of the toolbar is clicked; the navigation icon is such a child
        // and closes the drawer.
        for (int i = 0; i < toolbar().getChildCount(); i++) {
            if (toolbar().getChildAt(i) instanceof ImageButton) {
                toolbar().getChildAt(i).performClick();
            }
        }
        settle();
        assertTrue(drawerClosed());
        // Closing must also pause the WebView, checked on its shadow.
        assertTrue(shadowOf(WebViewFragment.webView).wasOnPauseCalled());
    }

    @Test
    public void job13_edgeSwipeAndBack() throws Exception {
        openPage("coffee-brewing");
        WebView webView = WebViewFragment.webView;
        float width = DisplayUtils.screenWidth;
        // Every gesture shares one down time with event times 500 ms apart, so the speed of a drag
        // is set by how far x moves per step.
        long t = SystemClock.uptimeMillis();
        // A slow drag from the middle of the page is no swipe: the drawer stays.
        webView.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, width * 0.5f, 300));
        webView.dispatchTouchEvent(touch(t, t + 500, MotionEvent.ACTION_MOVE, width * 0.95f, 300));
        webView.dispatchTouchEvent(touch(t, t + 1000, MotionEvent.ACTION_UP, width * 0.95f, 300));
        settle();
        assertTrue(drawerOpen());
        // From the edge, let go under 20 % of the width: it springs back open.
        t = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, width * 0.05f, 300));
        webView.dispatchTouchEvent(touch(t, t + 500, MotionEvent.ACTION_MOVE, width * 0.1f, 300));
        webView.dispatchTouchEvent(touch(t, t + 1000, MotionEvent.ACTION_MOVE, width * 0.15f, 300));
        webView.dispatchTouchEvent(touch(t, t + 1500, MotionEvent.ACTION_UP, width * 0.15f, 300));
        settle();
        assertTrue(drawerOpen());
        // From the edge, slowly past width - 20 %: the drawer goes.
        t = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, width * 0.05f, 300));
        webView.dispatchTouchEvent(touch(t, t + 500, MotionEvent.ACTION_MOVE, width * 0.5f, 300));
        webView.dispatchTouchEvent(touch(t, t + 1000, MotionEvent.ACTION_MOVE, width * 0.9f, 300));
        webView.dispatchTouchEvent(touch(t, t + 1500, MotionEvent.ACTION_UP, width * 0.9f, 300));
        settle();
        assertTrue(drawerClosed());

        // Back: a page with history goes back and the group tab is re-enriched with that URL.
        String first = submitUrl(pageUrl("sourdough-bread"));
        String second = pageUrl("night-sky");
        webView = WebViewFragment.webView;
        WebBar tab = WebViewFragment.currentTab;
        // The engine's part: the page is in the history, a link is followed to a second page.
        shadowOf(webView).pushEntryToHistory(first);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, second);
        shadowOf(webView).pushEntryToHistory(second);
        assertEquals(second, tab.url);
        activity.onBackPressed();
        settle();
        // Back with history calls goBack exactly once and leaves the drawer open.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(drawerOpen());
        // Enrichments run one after another, so the tab ends on the page gone back to.
        assertTrue(waitFor(() -> first.equals(tab.url) && "Sourdough Bread Baking Guide".equals(tab.overrideTitle)));
        // Back with no history closes the drawer, and the next Back is the app's (exit dialog).
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        settle();
        assertTrue(drawerClosed());
        activity.onBackPressed();
        idle();
        // topBackStackName reads the top back stack entry; "exit_dialog" there shows the app's
        // exit dialog was pushed.
        assertEquals("exit_dialog", topBackStackName());
    }

    // ---- job 14: stack or archive the open page --------------------------------------------

    @Test
    public void job14_actionButtonStacksThenArchivesThePage() throws Exception {
        openPage("mountain-hiking");
        WebBar tab = WebViewFragment.currentTab;
        // A freshly opened page sits in a RealmWebBarGroup; each tap of the action button moves it
        // one step, first into a StackedSetBar, then into a TangramBar, then nowhere.
        assertTrue(tab.parent instanceof RealmWebBarGroup);
        tapMenu(R.id.web_view_action);
        assertTrue(waitFor(() -> tab.parent instanceof StackedSetBar));
        assertTrue(ShadowToast.showedToast("Stacked"));
        // Stacking switches the pager to section 1 and archiving, below, to section 2.
        assertEquals(1, ((android.support.v4.view.ViewPager) view(R.id.viewpager)).getCurrentItem());

        // Ensures the "Archived" toast checked next comes from the second tap.
        assertFalse(ShadowToast.showedToast("Archived"));
        tapMenu(R.id.web_view_action);
        assertTrue(waitFor(() -> tab.parent instanceof TangramBar));
        assertTrue(ShadowToast.showedToast("Archived"));
        assertEquals(2, ((android.support.v4.view.ViewPager) view(R.id.viewpager)).getCurrentItem());

        // A bookmarked page is neither stacked nor archived again.
        int toasts = ShadowToast.shownToastCount();
        tapMenu(R.id.web_view_action);
        // Background work is run and the looper idled before asserting that the parent and the
        // toast count are unchanged.
        flushExecutor();
        idle();
        assertTrue(tab.parent instanceof TangramBar);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    // ---- job 15: share / copy URL --------------------------------------------------------

    @Test
    public void job15_shareAndCopyThePageUrl() throws Exception {
        String url = openPage("lisbon-travel");
        tapMenu(R.id.web_view_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in a chooser; its text ends with a space and the URL, so
        // other text comes before it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + url));

        tapMenu(R.id.web_view_copy_url);
        assertEquals(url, clipboardText());
        assertTrue(ShadowToast.showedToast("URL Copied"));
    }

    // ---- job 16: find on page -----------------------------------------------------------

    @Test
    public void job16_findOnPage() throws Exception {
        openPage("android-layouts");
        tapMenu(R.id.find_on_page);
        // Expanding find swaps the menu: next and back appear while share, copy, fullscreen and
        // desktop site hide.
        assertTrue(menuItem(R.id.find_on_page).isActionViewExpanded());
        assertTrue(menuItem(R.id.find_on_page_next).isVisible());
        assertTrue(menuItem(R.id.find_on_page_back).isVisible());
        assertFalse(menuItem(R.id.web_view_share).isVisible());
        assertFalse(menuItem(R.id.web_view_copy_url).isVisible());
        assertFalse(menuItem(R.id.web_view_fullscreen).isVisible());
        assertFalse(menuItem(R.id.request_desktop_site).isVisible());

        SearchView searchView = (SearchView) menuItem(R.id.find_on_page).getActionView();
        EditText text = searchView.findViewById(R.id.search_src_text);
        assertEquals("Enter text to find on page", text.getHint().toString());
        searchView.setQuery("layout", false);
        // Changing the query without submitting already starts the page search;
        // PageWebView.lastFind holds that query.
        assertEquals("layout", PageWebView.lastFind);
        // The field has room beside back and next on a narrow (320 dp) screen.
        assertTrue(text.getWidth() * 3 >= toolbar().getWidth());
        PageWebView.findNexts.clear();
        tapMenu(R.id.find_on_page_next);
        tapMenu(R.id.find_on_page_back);
        searchView.setQuery("layout", true);
        // Next searches forward (true), back searches backward (false), and submitting the query
        // searches forward again, giving true, false, true in that order.
        assertEquals(java.util.Arrays.asList(true, false, true), PageWebView.findNexts);

        // Back collapses the find bar and leaves the page open.
        activity.onBackPressed();
        settle();
        // Back only collapses the find bar: the normal items return and the drawer stays open.
        assertFalse(menuItem(R.id.find_on_page).isActionViewExpanded());
        assertTrue(menuItem(R.id.web_view_share).isVisible());
        assertFalse(menuItem(R.id.find_on_page_next).isVisible());
        assertTrue(drawerOpen());
    }

    // ---- job 17: reload, desktop site, fullscreen, progress ------------------------------

    @Test
    public void job17_reloadDesktopSiteAndFullscreen() throws Exception {
        openPage("java-collections");
        WebView webView = WebViewFragment.webView;
        // Reload count read first, as the shadow counts across the page's life.
        int reloads = shadowOf(webView).getReloadInvocations();
        tapMenu(R.id.web_view_reload);
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());

        // The mode lives with the page view, which outlives the activity: toggle from whatever it is.
        boolean desktop = !WebViewFragment.webView.desktopMode;
        tapMenu(R.id.request_desktop_site);
        assertEquals(desktop, menuItem(R.id.request_desktop_site).isChecked());
        // Desktop mode puts "Firefox" in the user agent and also reloads the page, hence reloads +
        // 2.
        assertEquals(desktop, webView.getSettings().getUserAgentString().contains("Firefox"));
        assertEquals(reloads + 2, shadowOf(webView).getReloadInvocations());

        boolean wasFullscreen = DisplayUtils.fullscreen;
        tapMenu(R.id.web_view_fullscreen);
        assertEquals(!wasFullscreen, menuItem(R.id.web_view_fullscreen).isChecked());
        // The choice is stored in the "settings" preferences and applied as FLAG_FULLSCREEN on the
        // window; the second tap returns DisplayUtils.fullscreen to its starting value.
        assertEquals(!wasFullscreen, activity.getSharedPreferences("settings", 0).getBoolean("fullscreen", wasFullscreen));
        assertEquals(!wasFullscreen, (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        tapMenu(R.id.web_view_fullscreen);
        assertEquals(wasFullscreen, DisplayUtils.fullscreen);
    }

    @Test
    public void job17_desktopModeIsKeptForTheNextPageAndProgressOnlyMovesForward() throws Exception {
        openPage("vegetable-garden");
        tapMenu(R.id.request_desktop_site);
        // Read back after the toggle, since the starting mode is whatever an earlier page left.
        boolean desktop = WebViewFragment.webView.desktopMode;
        submitUrl(pageUrl("bicycle-repair"));
        WebView webView = WebViewFragment.webView;
        // The next page keeps the mode: its agent contains "Firefox" exactly when desktop mode is
        // on; after toggling, "Mobile" appears exactly when desktop mode was on before.
        assertEquals(desktop, webView.getSettings().getUserAgentString().contains("Firefox"));
        tapMenu(R.id.request_desktop_site);
        assertEquals(!desktop, menuItem(R.id.request_desktop_site).isChecked());
        assertEquals(desktop, webView.getSettings().getUserAgentString().contains("Mobile"));

        android.widget.ProgressBar bar = view(R.id.web_view_progress_bar);
        android.webkit.WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 50);
        // Idling 1100 ms runs the bar's delayed updates: 20 after 50 leaves it at 50 and visible,
        // and 100 hides it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(50, bar.getProgress());
        chrome.onProgressChanged(webView, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(50, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onProgressChanged(webView, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    // ---- job 18: screenshot --------------------------------------------------------------

    @Test
    public void job18_screenshotIsSavedAndAddedToThePage() throws Exception {
        // The public Pictures directory is created so the screenshot folder inside it can be made.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        openPage("night-sky");
        WebBar tab = WebViewFragment.currentTab;
        // Gives the page a size so there is something to draw.
        layOutPage();
        tapMenu(R.id.web_view_screenshot);
        assertEquals(1, tab.getImagePaths().size());
        File shot = new File(tab.getImagePaths().get(0));
        // Name is "screenshot_" followed by an eight-digit and a six-digit group, ending in
        // ".jpg".
        assertTrue(shot.getName().matches("screenshot_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(tangramPictures().getCanonicalPath(), shot.getParentFile().getCanonicalPath());
        assertTrue(shot.length() > 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be the media scanner request for the new file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }

    @Test
    public void job18_screenshotThatCannotBeWrittenToasts() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File tangram = tangramPictures();
        // Any existing screenshot folder is emptied and deleted so a plain file can take its name.
        if (tangram.isDirectory()) {
            for (File f : tangram.listFiles()) {
                f.delete();
            }
            tangram.delete();
        }
        // A file where the folder should be: the JPEG cannot be written.
        assertTrue(tangram.createNewFile());
        try {
            openPage("chess-openings");
            WebBar tab = WebViewFragment.currentTab;
            layOutPage();
        tapMenu(R.id.web_view_screenshot);
            // Writing fails, so the error string is toasted and no path is added to the tab.
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.screenshot_error)));
            assertEquals(0, tab.getImagePaths().size());
        } finally {
            // The blocking file is deleted whether or not the assertions pass.
            tangram.delete();
        }
    }

    // ---- job 23: automatic enrichment ----------------------------------------------------

    @Test
    public void job23_openedPageGetsTitleDescriptionAndThumbnail() throws Exception {
        openPage("sourdough-bread");
        WebBar tab = WebViewFragment.currentTab;
        View lists = view(R.id.tangram_container);
        // Earlier tests' search results may show the same title: wait for this page's own data.
        assertTrue(waitFor(() -> tab.imageUrl != null && findText(lists, "Sourdough Bread Baking Guide") != null));
        assertNotNull(findText(lists, "How to feed a starter, shape a loaf and bake a crusty sourdough bread at home."));
        String image = serverUrl() + "images/sourdough-bread.png";
        assertEquals(image, tab.imageUrl);
        // The thumbnail is named by the name-based UUID of the image URL's bytes under
        // files/thumbnails; the wait ends once tab.imagePath points at it and it has content.
        File thumb = new File(new File(activity.getFilesDir(), "thumbnails"), UUID.nameUUIDFromBytes(image.getBytes()) + ".png");
        assertTrue(waitFor(() -> thumb.getPath().equals(tab.imagePath) && thumb.length() > 0));
    }

    @Test
    public void job23_aPageThatCannotBeFetchedKeepsItsUrlAndNoTitle() throws Exception {
        String missing = pageUrl("no-such-page");
        openPage("no-such-page");
        WebBar tab = WebViewFragment.currentTab;
        // Enrichments run one after another: once the next page has its title, the failed one is done.
        submitUrl(pageUrl("home-espresso"));
        WebBar next = WebViewFragment.currentTab;
        assertTrue(waitFor(() -> "Home Espresso Machine Buying Guide".equals(next.overrideTitle)));
        // The fetch failed (404): nothing is taken over, the row keeps showing the URL.
        assertEquals(missing, tab.pendingUrl);
        assertNull(tab.overrideTitle);
        assertNull(tab.imageUrl);
        assertEquals(missing, tab.url);
        assertNull(tab.upgradeEndPointUrl);
        // The archive list still shows the raw URL as the row text.
        assertNotNull(findText(view(R.id.tangram_container), missing));

        // A page whose image is no image gets no thumbnail, and the next pages still get theirs.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: what is no image decodes to nothing
        AtomicBoolean photoAsked = new AtomicBoolean();
        // Every request to this local site gets the same HTML, whose og:image points to /photo.png
        // on the same host, so the image fetch also receives HTML rather than an image.
        String site = site(exchange -> {
            // compareAndSet from false latches the flag to true on the first request for
            // /photo.png; later requests leave it true.
            photoAsked.compareAndSet(false, exchange.getRequestURI().getPath().equals("/photo.png"));
            byte[] page = ("<html><head><title>Photo of the day</title><meta property=\"og:image\" content=\"http://"
                    + exchange.getRequestHeaders().getFirst("Host") + "/photo.png\"></head></html>").getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        submitUrl(site + "day.html");
        WebBar day = WebViewFragment.currentTab;
        // The image request shows enrichment reached the thumbnail step for the day page.
        assertTrue(waitFor(photoAsked::get));
        submitUrl(pageUrl("night-sky"));
        WebBar night = WebViewFragment.currentTab;
        // Enrichments run in order, so the night-sky thumbnail arriving means the day page is
        // done, and its imagePath must have stayed null.
        assertTrue(waitFor(() -> night.imagePath != null));
        assertNull(day.imagePath);
    }
}
