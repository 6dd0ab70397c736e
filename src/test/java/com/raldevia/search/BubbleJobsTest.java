/*
 * Robolectric tests that open a link from another app through LinkLauncherActivity, which finishes
 * after queueing a start of LinkLauncherService. The test then creates and starts that service by
 * hand and inspects the windows it adds, read back from the shadow WindowManager. The helpers all
 * share the one service field: openLinkFromAnotherApp creates it and reuses it for later links,
 * windows and window read its window manager, and touch, tap and dragOntoCloseTarget feed
 * synthetic motion events. settle advances the main looper so delayed work can run, and the @After
 * hook takes down any bubble a test leaves showing.
 */
package com.raldevia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldevia.search.bubbles.LinkLauncherActivity;
import com.raldevia.search.bubbles.LinkLauncherService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.BubbleToolbar;
import unnamed.BubbleTrayView;
import unnamed.CloseBubbleView;
import unnamed.LauncherBubbleView;
import unnamed.StackManager;

/** Jobs 33 and 34: a link from another app opens as a floating bubble, and the bubbles are worked with. */
public class BubbleJobsTest extends AppTestCase {
    /**
     * Starts null for each test because JUnit builds a new instance per method; it is set by the
     * first openLinkFromAnotherApp or directly by a test, and windows() needs it set.
     */
    private LinkLauncherService service;

    @After
    public void dismissBubbles() {
        // The controller listens on a static relay: a test that leaves bubbles up would leave it listening.
        if (service != null && !windows(LauncherBubbleView.class).isEmpty()) {
            // Runs only while a bubble window is still attached, so tests that already shut the
            // bubbles down are left alone.
            service.dismissBubble();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String page() {
        return serverUrl() + "pages/coffee-brewing.html";
    }

    /** Opens the link the way another app does: a VIEW intent resolved by the package manager. */
    private LinkLauncherService openLinkFromAnotherApp(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest routes a browsable VIEW
        // link to the launcher; setClassName then makes the intent explicit for buildActivity.
        ResolveInfo info = app().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(LinkLauncherActivity.class.getName(), info.activityInfo.name);
        link.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        LinkLauncherActivity launcher = Robolectric.buildActivity(LinkLauncherActivity.class, link).create().get();
        // The launcher shows nothing itself: it must already be finishing after onCreate hands the
        // link off.
        assertTrue(launcher.isFinishing());
        // getNextStartedService takes the intent off the queue, so each call sees a start only
        // once.
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull(started);
        // Later links go to the same service instance, so bubbles stack: a second open shows a
        // count of "2".
        if (service == null) {
            service = Robolectric.buildService(LinkLauncherService.class, started).create().get();
        }
        // The controller's create() runs only onCreate, so the start command is delivered here by
        // hand.
        service.onStartCommand(started, 0, 1);
        idle();
        return service;
    }

    private WindowManager windowManager() {
        return (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * isInstance also matches subclasses, so passing View.class returns every attached window.
     */
    private <T extends View> List<T> windows(Class<T> type) {
        List<T> found = new ArrayList<>();
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager());
        for (View v : shadow.getViews()) {
            if (type.isInstance(v)) {
                found.add(type.cast(v));
            }
        }
        return found;
    }

    private <T extends View> T window(Class<T> type) {
        List<T> found = windows(type);
        // Fails the test unless exactly one window of that type is attached.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void settle() {
        // Runs tasks posted up to two seconds ahead on the paused main looper, time for drag and
        // snap animations to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void touch(View v, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // The event has no offset applied, so the given coordinates serve as both its view and raw
        // position; recycle returns it to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View bubble) {
        // Down and up at one point with no move between, which the bubble takes as a tap that
        // expands it.
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bubble, MotionEvent.ACTION_UP, 10, 10);
        idle();
    }

    /** Drags the bubble by the finger until it sits on the close target, and lets go there. */
    private void dragOntoCloseTarget(LauncherBubbleView bubble) {
        float startX = bubble.getX();
        float startY = bubble.getY();
        touch(bubble, MotionEvent.ACTION_DOWN, 0, 0);
        // A first small move starts the drag so the close target becomes visible and its position
        // can be read.
        touch(bubble, MotionEvent.ACTION_MOVE, -40, -40);
        settle();
        CloseBubbleView target = window(CloseBubbleView.class);
        assertEquals(View.VISIBLE, target.getVisibility());
        // The finger's travel is the gap between the target and where the bubble began: bubble at
        // (500, 300) and target at (260, 900) give a move to (-240, 600).
        float dx = target.getX() - startX;
        float dy = target.getY() - startY;
        touch(bubble, MotionEvent.ACTION_MOVE, dx, dy);
        settle();
        touch(bubble, MotionEvent.ACTION_UP, dx, dy);
        idle();
    }

    private static long vibratedMillis() {
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // Reports the duration in milliseconds of the last vibration requested.
        return shadowOf(vibrator).getMilliseconds();
    }

    @Test
    public void job33_linkFromAnotherAppOpensAsBubbleWithItsPageAndNotification() {
        openLinkFromAnotherApp(page());

        LauncherBubbleView bubble = window(LauncherBubbleView.class);
        assertTrue(bubble.isShown());
        // One link opened gives a count of "1" on the bubble.
        assertEquals("1", ((TextView) bubble.findViewById(R.id.view_count)).getText().toString());
        BubbleToolbar toolbar = window(BubbleToolbar.class);
        assertEquals(page(), shadowOf(toolbar.getActiveWebView()).getLastLoadedUrl());
        Notification note = shadowOf(service).getLastForegroundNotification();
        assertEquals(666, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Tangram Link Buttons", shadowOf(note).getContentTitle().toString());
        assertEquals("Click to dismiss", shadowOf(note).getContentText().toString());
    }

    @Test
    public void job34_tapExpandsRefreshBackCollapsesAndNotificationDismisses() throws Exception {
        openLinkFromAnotherApp(page());
        LauncherBubbleView bubble = window(LauncherBubbleView.class);

        tap(bubble);
        BubbleTrayView tray = window(BubbleTrayView.class);
        assertTrue(tray.isShown());
        BubbleToolbar toolbar = window(BubbleToolbar.class);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // The tapped bubble's grandparent is the tray, so expanding moves the bubble into the tray
        // window.
        assertEquals(tray, ((View) bubble.getParent()).getParent());

        toolbar.findViewById(R.id.refreshButton).performClick();
        assertTrue(ShadowToast.showedToast("Refreshed"));

        // Back on the toolbar collapses: toolbar gone, tray window removed, and the same bubble
        // left on screen.
        toolbar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertTrue(windows(BubbleTrayView.class).isEmpty());
        assertEquals(bubble, window(LauncherBubbleView.class));

        // Firing the notification's content intent removes the bubble and toolbar and stops the
        // service.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        idle();
        assertTrue(windows(LauncherBubbleView.class).isEmpty());
        assertTrue(windows(BubbleToolbar.class).isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void linkLauncherEntries_noUrlToastsUrlExtraOpensDefaultingOpensMain() {
        // Three entries: no URL toasts and starts nothing; a "url" extra starts the service with
        // that URL and an application name; a "defaulting" link starts MainActivity instead of the
        // service.
        Intent empty = new Intent(app(), LinkLauncherActivity.class);
        assertTrue(Robolectric.buildActivity(LinkLauncherActivity.class, empty).create().get().isFinishing());
        assertTrue(ShadowToast.showedToast("We didn't get a URL from the app.  Nothing to open"));
        assertNull(shadowOf(app()).getNextStartedService());

        Intent extra = new Intent(app(), LinkLauncherActivity.class).putExtra("url", page());
        Robolectric.buildActivity(LinkLauncherActivity.class, extra).create();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(LinkLauncherService.class.getName(), started.getComponent().getClassName());
        assertEquals(page(), started.getStringExtra("url"));
        assertEquals("Link Launcher", started.getStringExtra("application"));

        Intent defaulting = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"))
                .setClass(app(), LinkLauncherActivity.class).putExtra("defaulting", true);
        LinkLauncherActivity launcher = Robolectric.buildActivity(LinkLauncherActivity.class, defaulting).create().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("default_intent_received", false));
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void serviceStart_nullIntentPostsOnlyTheNotificationAndIsNotSticky() throws Exception {
        service = Robolectric.buildService(LinkLauncherService.class).create().get();
        // A null intent, as a restart delivers, still gives the foreground notification but no
        // bubble.
        assertEquals(android.app.Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(windows(LauncherBubbleView.class).isEmpty());
        assertEquals(666, shadowOf(service).getLastForegroundNotificationId());

        // A page stacked in the app while no bubble is up: the bubble toolbar has no page to update.
        startMain();
        submit("bread");
        assertTrue(waitFor(() -> !rowsTitled(R.id.retrieval_sets_container, "Bread Machine Recipes").isEmpty()));
        int stacked = StackManager.itemCount;
        // Swiping the row stacks it, and itemCount must rise by exactly one.
        SearchJobsTest.swipe(rowsTitled(R.id.retrieval_sets_container, "Bread Machine Recipes").get(0), true);
        assertEquals(stacked + 1, (int) StackManager.itemCount);
    }

    @Test
    public void collapsedDrag_awaySnapsToEdgeOntoCloseTargetVibratesAndShutsDown() {
        openLinkFromAnotherApp(page());
        LauncherBubbleView bubble = window(LauncherBubbleView.class);

        // A drop in the middle of the screen snaps to the nearer side edge.
        touch(bubble, MotionEvent.ACTION_DOWN, 0, 0);
        touch(bubble, MotionEvent.ACTION_MOVE, -60, -30);
        settle();
        assertEquals(View.VISIBLE, window(CloseBubbleView.class).getVisibility());
        touch(bubble, MotionEvent.ACTION_UP, -60, -30);
        settle();
        float width = bubble.getWidth();
        // After the drop, the bubble must sit at the left edge, or within 200 pixels of the right
        // edge allowing for its width.
        assertTrue(bubble.getX() == 0 || bubble.getX() >= unnamed.DisplayUtils.screenWidth - width - 200);
        assertFalse(windows(LauncherBubbleView.class).isEmpty());
        assertFalse(shadowOf(service).isStoppedBySelf());

        dragOntoCloseTarget(bubble);
        // Dropping on the close target vibrates for 70 milliseconds.
        assertEquals(70, vibratedMillis());
        // Every window goes, the dim overlay too.
        assertTrue(windows(View.class).isEmpty());
        // The service is stopped through a stop request that names LinkLauncherService.
        Intent stopped = shadowOf(app()).getNextStoppedService();
        assertEquals(LinkLauncherService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void expandedDragOntoCloseTarget_removesOnlyThatBubbleUntilTheLast() {
        openLinkFromAnotherApp(page());
        // The second link goes into the same service, so one bubble window remains and its count
        // reads "2".
        openLinkFromAnotherApp(serverUrl() + "pages/night-sky.html");
        LauncherBubbleView second = window(LauncherBubbleView.class);
        assertEquals("2", ((TextView) second.findViewById(R.id.view_count)).getText().toString());

        tap(second);
        BubbleToolbar toolbar = window(BubbleToolbar.class);
        assertEquals("2", ((TextView) toolbar.findViewById(R.id.viewCountToolbar)).getText().toString());
        // While expanded, dropping on the target removes only this bubble: the count falls from 2
        // to 1, the toolbar returns to the first page, and the service keeps running.
        dragOntoCloseTarget(second);
        assertEquals("1", ((TextView) toolbar.findViewById(R.id.viewCountToolbar)).getText().toString());
        assertEquals(page(), shadowOf(toolbar.getActiveWebView()).getLastLoadedUrl());
        assertNull(shadowOf(app()).getNextStoppedService());
    }

    @Test
    public void toolbarTitle_isCutTo28CharactersInPortrait() {
        openLinkFromAnotherApp(page());
        tap(window(LauncherBubbleView.class));
        // The stand-in WebView's title is its URL, longer than 28 characters.
        TextView title = window(BubbleToolbar.class).findViewById(R.id.toolbarTitle);
        // 25 characters plus "..." make the 28 allowed.
        assertEquals(page().substring(0, 25) + "...", title.getText().toString());
    }
}
