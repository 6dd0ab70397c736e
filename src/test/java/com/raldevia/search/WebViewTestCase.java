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
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldevia.search.fragments.WebViewFragment;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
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
 * Base of the page-drawer job tests: opens a page the way a user does and reaches the drawer's
 * toolbar; the shadow below plays the WebView engine's part.
 */
@Config(shadows = WebViewTestCase.PageWebView.class)
public abstract class WebViewTestCase extends AppTestCase {

    /**
     * The WebView's part that the shadow leaves out: it answers requestFocusNodeHref with the
     * pressed node (as the engine does), records find-on-page calls, and takes the frame it is
     * laid out in (WebView hands setFrame to its engine, which the stand-in lacks).
     */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        @RealObject
        private WebView realView;
        static String href;
        static String linkTitle;
        static String imageSrc;
        static String lastFind;
        static final List<Boolean> findNexts = new ArrayList<>();

        @Implementation
        protected void requestFocusNodeHref(Message msg) {
            msg.getData().putString("url", href);
            msg.getData().putString("title", linkTitle);
            msg.getData().putString("src", imageSrc);
            msg.sendToTarget();
        }

        @Implementation
        protected void findAllAsync(String find) {
            lastFind = find;
        }

        @Implementation
        protected void findNext(boolean forward) {
            findNexts.add(forward);
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, realView).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    // ---- helpers -------------------------------------------------------------------------

    static String pageUrl(String slug) {
        return serverUrl() + "pages/" + slug + ".html";
    }

    /** Starts the app and opens the page the way a user does: its URL submitted in the search overlay. */
    protected String openPage(String slug) throws InterruptedException {
        startMain();
        return submitUrl(pageUrl(slug));
    }

    protected String submitUrl(String url) throws InterruptedException {
        submit(url);
        assertTrue("page loaded: " + url, waitFor(() -> WebViewFragment.webView != null
                && url.equals(shadowOf(WebViewFragment.webView).getLastLoadedUrl())));
        settle();
        return url;
    }

    /** Lets animations run to their end (the drawer slides in at most 350 ms). */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected WebViewFragment drawer() {
        return (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.web_view_fragment_container);
    }

    protected Toolbar toolbar() {
        return drawer().getView().findViewById(R.id.toolbar);
    }

    protected MenuItem menuItem(int id) {
        return toolbar().getMenu().findItem(id);
    }

    /** Taps a toolbar (overflow) menu item. */
    protected void tapMenu(int id) {
        toolbar().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected boolean drawerOpen() {
        return drawer().webViewContainer.getTranslationX() == 0f
                && drawer().webViewContainerRail.getVisibility() == View.VISIBLE;
    }

    protected boolean drawerClosed() {
        return drawer().webViewContainer.getTranslationX() == DisplayUtils.screenWidth
                && drawer().webViewContainerRail.getVisibility() == View.GONE;
    }

    protected static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The first TextView under root whose text is exactly text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static MotionEvent touch(long downTime, long time, int action, float x, float y) {
        return MotionEvent.obtain(downTime, time, action, x, y, 0);
    }

    /** The engine's part: the page view takes the size of its container (the stand-in measures nothing). */
    protected void layOutPage() {
        View container = drawer().webViewContainer;
        WebViewFragment.webView.layout(0, 0, container.getWidth(), container.getHeight());
    }

    static File tangramPictures() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tangram");
    }

    /**
     * Holds a finger on the page at a node of the given hit type: the engine reports the node in
     * getHitTestResult and, asked for its href, answers with url, title and src. Returns whether
     * a long-press menu opened.
     */
    protected boolean longPress(int hitType, String url, String title, String src) throws InterruptedException {
        WebView webView = WebViewFragment.webView;
        PageWebView.href = url;
        PageWebView.linkTitle = title;
        PageWebView.imageSrc = src;
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(hitType, src != null ? src : url));
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        long t = SystemClock.uptimeMillis();
        float x = DisplayUtils.screenWidth * 0.5f;
        webView.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, 300));
        boolean opened = waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() > entries);
        webView.dispatchTouchEvent(touch(t, t + 1000, MotionEvent.ACTION_UP, x, 300));
        idle();
        return opened;
    }

    /** The device's shared Pictures folder (the app makes only its Tangram folder in it). */
    protected static void ensurePicturesFolder() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
    }

    /** A web site of its own on 127.0.0.1, answering every path with the handler; returns its base URL. */
    protected static String site(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", handler);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
