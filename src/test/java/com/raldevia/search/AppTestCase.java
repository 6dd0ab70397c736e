package com.raldevia.search;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localsearch.LocalSearchServer;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the job tests: the local search server runs and the app's settings point at it; the app
 * starts from MainActivity as a returning user (sign-up put off) or as a new one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static LocalSearchServer server;
    protected MainActivity activity;
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    /** What the test needs of the app's background work to be done. */
    public interface Condition {
        boolean done();
    }

    @Before
    public void pointAppAtLocalServer() throws Exception {
        if (server == null) {
            server = new LocalSearchServer();
            server.start();
        }
        LocalSearchServer.pointAppAt(RuntimeEnvironment.getApplication(), server.getBaseUrl());
    }

    protected static String serverUrl() {
        return server.getBaseUrl();
    }

    /** Starts MainActivity as a user who has put off the sign-up. */
    protected MainActivity startMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("signup_later", 0).edit().putBoolean("signup_later", true).commit();
        return startFirstRun();
    }

    /** Starts MainActivity with the preferences as they are (a new user sees the sign-up). */
    protected MainActivity startFirstRun() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The system recreates the activity (on another language, say); its screens come back from their saved state. */
    protected void recreate() {
        activity = controller.recreate().get();
        idle();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's Realm write executor has run what was queued before. */
    protected static void flushExecutor() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        App.realmWriteScheduler.createWorker().schedule(latch::countDown);
        latch.await(10, TimeUnit.SECONDS);
    }

    /** Lets background threads and the main looper work until the condition holds (10 s at most). */
    protected static boolean waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            flushExecutor();
            idle();
            if (condition.done()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected void click(int id) {
        View v = view(id);
        v.performClick();
        idle();
    }

    /** The fragment on top of the back stack under that name, or null. */
    protected Fragment topOverlay() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.everything);
    }

    /** The list rows (not headers, spacers or load-more rows) of a section with that title. */
    protected java.util.List<View> rowsTitled(int containerId, String title) {
        java.util.List<View> rows = new java.util.ArrayList<>();
        android.view.ViewGroup c = view(containerId);
        for (int i = 0; i < c.getChildCount(); i++) {
            if (title.equals(SearchJobsTest.rowTitle(c.getChildAt(i)))) {
                rows.add(c.getChildAt(i));
            }
        }
        return rows;
    }

    /** Opens the search overlay with the FAB, types the text in the omni bar and searches it from the keyboard. */
    protected void submit(String text) {
        click(R.id.fab);
        EditText bar = view(R.id.omni_bar);
        bar.setText(text);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    protected String topBackStackName() {
        int n = activity.getSupportFragmentManager().getBackStackEntryCount();
        return n == 0 ? null : activity.getSupportFragmentManager().getBackStackEntryAt(n - 1).getName();
    }

    /**
     * Ends the activity the test started, as the system would: its screens stop listening on the static
     * hubs (AppEvents, SearchManager, WebBarLoader), so they don't answer the next test's events.
     */
    @org.junit.After
    public void destroyActivity() {
        if (activity != null && !activity.isDestroyed()) {
            android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
            idle();
        }
    }
}
