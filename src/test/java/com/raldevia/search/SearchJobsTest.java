/*
 * Robolectric tests that drive the main screen the way a user would, through clicks, editor
 * actions and synthetic touch events, and then check the view tree, shared preferences, toasts and
 * the WebView's last loaded URL. Background answers come from a local search server at
 * serverUrl(), so most checks poll with waitFor instead of asserting at once. The helpers read
 * retrieval_sets_container as a list: a group header at index 0, result rows carrying
 * fundamental_web_bar_title below it, then a load-more row. Tests that check stored groups call
 * flushExecutor before destroyActivity so that the write has finished before startMain reads it
 * back.
 */
package com.raldevia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import localsearch.LocalSearchServer;
import unnamed.DisplayUtils;
import unnamed.OverflowFragment;
import unnamed.SearchFragment;

/** Jobs 1–5, 7, 8 and 10: the search overlay, suggestions, engines, submits, results and saved groups. */
public class SearchJobsTest extends AppTestCase {
    /**
     * The exact toast text the tests look for with showedToast, including the newline; the app
     * shows it both for a search with no results and for a server that does not answer.
     */
    static final String FAILED = "Search failed.\nIs your network connected?";

    // ---- jobs

    @Test
    public void job1_fabOpensTheSearchOverlayAndTheKeyboardBackClosesIt() {
        startMain();
        click(R.id.fab);
        assertEquals("search_overlay", topBackStackName());
        assertTrue(view(R.id.omni_bar).hasFocus());

        // Back is sent through the omni bar's onKeyPreIme, the path a soft keyboard's Back takes,
        // not through activity.onBackPressed.
        imeBack();
        assertNull(topBackStackName());
        assertFalse(topOverlay() instanceof SearchFragment);
    }

    @Test
    public void job2_typingShowsSuggestionsAndTheArrowRefinesTheQuery() throws Exception {
        startMain();
        click(R.id.fab);
        EditText bar = view(R.id.omni_bar);
        // The trailing space stays in the text, and the suggestions still have to include "bread
        // machine".
        bar.setText("bread ");
        // waitFor's boolean is asserted, so a timeout fails the test here and not at a later, less
        // clear line.
        assertTrue(waitFor(() -> suggestionTitles().contains("bread machine")));
        assertTrue(suggestionTitles().contains("bread baking"));
        assertEquals(View.VISIBLE, view(R.id.autocomplete_container).getVisibility());

        // The continue arrow copies the suggestion into the bar instead of submitting it, so the
        // overlay stays open for more typing.
        suggestionRow("bread machine").findViewById(R.id.omni_suggestion_continue).performClick();
        idle();
        assertEquals("bread machine", bar.getText().toString());
        // The cursor must sit after the last character: "bread machine" is 13 characters, so the
        // selection start is 13.
        assertEquals(bar.length(), bar.getSelectionStart());
        // The list of the refined query replaces the earlier one (answers may come back in any order).
        assertTrue(waitFor(() -> suggestionTitles().contains("bread machine recipes") && !suggestionTitles().contains("bread baking")));
    }

    @Test
    public void job3_theChosenEngineIsKeptAndServesTheNextSearch() throws Exception {
        startMain();
        click(R.id.fab);
        click(R.id.active_search_button);
        settle();
        // Closed, every icon sits at the left; open, the second one (Google, after Tangram) is
        // dimen60 or less to the right of the first.
        View selector = view(R.id.search_engine_selector);
        // touch takes y before x: this taps the vertical middle of the selector at the x centre of
        // icon index 1.
        touch(selector, selector.getHeight() / 2f, iconCentre(1));
        settle();
        // getCreatedFromResId shows which drawable resource the active engine button now holds.
        assertEquals(R.drawable.google_s, shadowOf(((ImageView) view(R.id.active_search_button)).getDrawable()).getCreatedFromResId());
        // The choice is stored under "searchEngine" in the "settings" preferences, which is what
        // lets it outlast the overlay.
        assertEquals("google", activity.getSharedPreferences("settings", 0).getString("searchEngine", null));

        submit("bread");
        assertNotNull(waitForRow(R.id.retrieval_sets_container, "Google: bread"));
        // loadedUrl reads the first WebView found in the window, so this is the page the drawer
        // last opened.
        assertEquals("https://www.google.com/search?q=bread", loadedUrl());
    }

    @Test
    public void job4_aUrlOpensThePageAndAQueryListsResultsFromCustomSearch() throws Exception {
        startMain();
        submit("pages.example.org/job4");
        assertEquals("http://pages.example.org/job4", loadedUrl());
        assertEquals("pages.example.org", topHeaderEngineName());

        // A plain query lists results instead, in a group whose title shows the query with a
        // capital first letter.
        submit("bread");
        assertTrue(waitFor(() -> topGroupRows().size() == 2));
        assertEquals("Bread", ((TextView) topChild().findViewById(R.id.retrieval_bar_title)).getText().toString());
        assertTrue(topGroupRows().contains("Bread Machine Recipes"));
        assertTrue(topGroupRows().contains("Sourdough Bread Baking Guide"));
        assertNotNull(topLoadMore());
    }

    @Test
    public void job5_loadMoreAddsTheNextPageAndTheEndIsReported() throws Exception {
        startMain();
        // The first page for "guide" holds ten rows.
        submit("guide");
        assertTrue(waitFor(() -> topGroupRows().size() == 10));

        topLoadMore().performClick();
        assertTrue(waitFor(() -> topGroupRows().size() == 11));
        // The 11th row sits above the load-more row.
        assertEquals(12, indexOf(topLoadMore()));

        // The next page fails: the toast shows and the eleven rows stay as they are.
        topLoadMore().performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast(FAILED)));
        assertEquals(11, topGroupRows().size());
    }

    @Test
    public void job7_savedGroupsShowAtLaunch() throws Exception {
        startMain();
        submit("saved.example.org/job7");
        // The saved group has to be written before the activity goes, or the next launch would not
        // read it.
        flushExecutor();
        destroyActivity();

        startMain();
        assertNotNull(findText(view(R.id.retrieval_sets_container), "saved.example.org/job7"));
        // With a stored group shown, the empty-state view is not in the layout at all.
        assertNull(activity.findViewById(R.id.empty_retrieval));
    }

    @Test
    public void job8_tappingAResultOpensItInThePageDrawer() throws Exception {
        startMain();
        submit("bread");
        assertTrue(waitFor(() -> topGroupRows().size() == 2));
        // tap calls the row's own touch listener, because these rows react to touches rather than
        // to click events.
        tap(rowsTitled(R.id.retrieval_sets_container, "Sourdough Bread Baking Guide").get(0));
        assertEquals(serverUrl() + "pages/sourdough-bread.html", loadedUrl());
    }

    @Test
    public void job10_overflowAddsANewsRowAndDeletesTheGroup() throws Exception {
        startMain();
        submit("bread");
        assertTrue(waitFor(() -> topGroupRows().size() == 2));
        // The header view is kept so that the later indexOf checks follow this same object.
        View header = topChild();
        tap(rowsTitled(R.id.retrieval_sets_container, "Sourdough Bread Baking Guide").get(0));
        // Back closes the page drawer, and settle lets its animation finish before the overflow is
        // tapped.
        activity.onBackPressed();
        settle();

        header.findViewById(R.id.retrieval_header_overflow).performClick();
        idle();
        assertEquals("retrieval_set_overflow", topBackStackName());
        assertTrue(topOverlay() instanceof OverflowFragment);
        click(R.id.query_overflow_news);
        assertNull(topBackStackName());
        // The news row goes straight below the header, at index 1.
        assertEquals("News articles for Bread", rowTitle(rowAfterTopHeader(0)));

        header.findViewById(R.id.retrieval_header_overflow).performClick();
        idle();
        click(R.id.query_overflow_delete);
        settle();
        assertNull(topBackStackName());
        // -1 means the header view is no longer a child of the container.
        assertEquals(-1, indexOf(header));
        assertEquals(0, countRows(R.id.retrieval_sets_container, "News articles for Bread"));

        // The stored group, with the result that was opened, is gone too.
        flushExecutor();
        // A restart reads from storage, so this checks the stored group and not only the views.
        destroyActivity();
        startMain();
        assertNull(findText(view(R.id.retrieval_sets_container), "Sourdough Bread Baking Guide"));
    }

    // ---- rules, branches and error paths

    @Test
    public void submitChecks_emptyTextStaysOpen_noResultsAndServerDownReportFailure() throws Exception {
        startMain();
        ViewGroup sets = view(R.id.retrieval_sets_container);
        // The child count before the empty submit, compared after it to show nothing was added.
        int children = sets.getChildCount();

        click(R.id.fab);
        ((EditText) view(R.id.omni_bar)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("search_overlay", topBackStackName());
        assertEquals(children, sets.getChildCount());
        imeBack();

        // No results: the toast, and the header with no rows goes.
        submit("xyzzy");
        assertTrue(waitFor(() -> ShadowToast.showedToast(FAILED)));
        settle();
        assertNull(header("Xyzzy"));

        // The server does not answer: the same toast.
        ShadowToast.reset();
        // Points the app at port 1 on the loopback address, where the test expects no server, so
        // the request fails.
        LocalSearchServer.pointAppAt(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/");
        submit("sql basics");
        assertTrue(waitFor(() -> ShadowToast.showedToast(FAILED)));
        settle();
        assertNull(header("Sql basics"));
    }

    @Test
    public void suggestionChecks_emptyTextHidesTheListAndNoMatchShowsNothing() throws Exception {
        startMain();
        click(R.id.fab);
        EditText bar = view(R.id.omni_bar);
        bar.setText("coffee");
        assertTrue(waitFor(() -> suggestionTitles().contains("coffee brewing")));

        // Clearing the text hides the container and also empties the list, so stale rows cannot
        // come back on the next show.
        bar.setText("");
        settle();
        assertEquals(View.GONE, view(R.id.autocomplete_container).getVisibility());
        assertEquals(0, ((ViewGroup) view(R.id.autocomplete_list)).getChildCount());

        bar.setText("xyzzy");
        // The check is for something not appearing, so the test waits a fixed half second instead
        // of polling.
        pause(500);
        assertEquals(View.GONE, view(R.id.autocomplete_container).getVisibility());
    }

    // ---- helpers (shared with StacksJobsTest)

    /** Lets animations and springs finish. */
    static void settle() {
        // Advances the paused main looper's clock by two seconds and runs every task that falls
        // due, which includes animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lets background work run for that long. */
    static void pause(long ms) throws InterruptedException {
        // Background threads run in real time, so this waits on the wall clock and calls idle
        // after each 20 ms sleep to run whatever they posted to the main thread.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The keyboard's Back in the omni bar. */
    void imeBack() {
        ((EditText) view(R.id.omni_bar)).onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Types the text in the search overlay and presses the search key. */
    private float iconCentre(int i) {
        // The width of one icon, read from the decoded tangram bitmap and used for every icon.
        float icon = android.graphics.BitmapFactory.decodeResource(activity.getResources(), R.drawable.tangram).getWidth();
        View selector = view(R.id.search_engine_selector);
        // The remaining width is split over 7 gaps and capped at dimen60. For example, width 500,
        // icon 60 and dimen8 16 give 424 / 7, about 60.6, before the cap.
        float step = (selector.getWidth() - icon - DisplayUtils.dimen8) / 7f;
        if (step > DisplayUtils.dimen60) {
            step = DisplayUtils.dimen60;
        }
        // Half an icon in from the left, plus i steps: index 1 lands at icon / 2 + step.
        return icon / 2f + i * step;
    }

    static void touch(View v, float y, float x) {
        long t = SystemClock.uptimeMillis();
        // Down and up 20 ms apart at the same point, sent through dispatchTouchEvent so the view's
        // normal touch handling runs.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A quick tap on a list row, as its touch listener sees it. */
    static void tap(View row) {
        // The row must have a touch listener set; tap calls it directly and does not dispatch
        // through the view.
        View.OnTouchListener l = shadowOf(row).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        l.onTouch(row, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        l.onTouch(row, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 20, 0));
        idle();
    }

    /** A slow drag over 60 % of the screen width, to the right or the left. */
    static void swipe(View row, boolean right) {
        View.OnTouchListener l = shadowOf(row).getOnTouchListener();
        // The drag starts mid-screen and moves 0.6 of the width: on a 1080 px screen, that is 648
        // px.
        float x = DisplayUtils.screenWidth / 2f;
        float dx = (right ? 0.6f : -0.6f) * DisplayUtils.screenWidth;
        long t = SystemClock.uptimeMillis();
        l.onTouch(row, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        // The move and the up event both come 1000 ms after the down event, which makes the drag
        // slow.
        l.onTouch(row, MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + dx, 20, 0));
        l.onTouch(row, MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, 20, 0));
        idle();
    }

    /** The Undo of the panel a swipe uncovered. */
    static void undo(View row) {
        View button = row.findViewById(R.id.swiped_undo);
        assertNotNull("no undo panel", button);
        button.performClick();
        settle();
    }

    String loadedUrl() {
        // Null when the window holds no WebView; otherwise the URL last loaded into the first one
        // found.
        WebView web = findWebView(activity.getWindow().getDecorView());
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Depth-first in child order, returning the first WebView met.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    List<String> suggestionTitles() {
        List<String> titles = new ArrayList<>();
        ViewGroup list = view(R.id.autocomplete_list);
        // Returns an empty list while the container is not visible, so a wait on titles only
        // passes once the list is shown.
        if (list == null || view(R.id.autocomplete_container).getVisibility() != View.VISIBLE) {
            return titles;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.omni_suggestion_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Exact title match against each suggestion row, or null when no row has it.
     */
    private View suggestionRow(String title) {
        ViewGroup list = view(R.id.autocomplete_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.omni_suggestion_title)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static String rowTitle(View row) {
        // Null for any view without fundamental_web_bar_title, such as headers and load-more rows;
        // the callers use this to tell result rows apart.
        TextView t = row == null ? null : row.findViewById(R.id.fundamental_web_bar_title);
        return t == null ? null : t.getText().toString();
    }

    int countRows(int containerId, String title) {
        return rowsTitled(containerId, title).size();
    }

    /** The newest row with that title in the section, waiting for it to come. */
    View waitForRow(int containerId, String title) throws InterruptedException {
        // waitFor's result is not checked here; after a timeout the method simply returns null.
        waitFor(() -> countRows(containerId, title) > 0);
        List<View> rows = rowsTitled(containerId, title);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The search header with that query in the Web section. */
    View header(String query) {
        // Exact match on retrieval_bar_title, top to bottom, so the first header with that query
        // wins.
        ViewGroup sets = view(R.id.retrieval_sets_container);
        for (int i = 0; i < sets.getChildCount(); i++) {
            TextView t = sets.getChildAt(i).findViewById(R.id.retrieval_bar_title);
            if (t != null && query.equals(t.getText().toString())) {
                return sets.getChildAt(i);
            }
        }
        return null;
    }

    View topChild() {
        return ((ViewGroup) view(R.id.retrieval_sets_container)).getChildAt(0);
    }

    int indexOf(View v) {
        return ((ViewGroup) view(R.id.retrieval_sets_container)).indexOfChild(v);
    }

    /**
     * The first child in the container that has an engine-name view, which is the top page header
     * after a URL submit.
     */
    String topHeaderEngineName() {
        ViewGroup sets = view(R.id.retrieval_sets_container);
        for (int i = 0; i < sets.getChildCount(); i++) {
            TextView name = sets.getChildAt(i).findViewById(R.id.search_engine_name);
            if (name != null) {
                return name.getText().toString();
            }
        }
        return null;
    }

    /** The n-th row below the header at the top of the Web section. */
    View rowAfterTopHeader(int n) {
        // 1 + n skips the header at index 0.
        return ((ViewGroup) view(R.id.retrieval_sets_container)).getChildAt(1 + n);
    }

    /** Titles of the rows of the group at the top of the Web section, down to its load-more row. */
    List<String> topGroupRows() {
        List<String> titles = new ArrayList<>();
        ViewGroup sets = view(R.id.retrieval_sets_container);
        // Starts below the header and stops at the first child without a row title, so rows of
        // lower groups are not counted.
        for (int i = 1; i < sets.getChildCount(); i++) {
            String title = rowTitle(sets.getChildAt(i));
            if (title == null) {
                break;
            }
            titles.add(title);
        }
        return titles;
    }

    View topLoadMore() {
        ViewGroup sets = view(R.id.retrieval_sets_container);
        // Returns the first load-more row found among the top group's rows, or null if a non-row
        // child such as the next header comes first.
        for (int i = 1; i < sets.getChildCount(); i++) {
            View child = sets.getChildAt(i);
            if (child.findViewById(R.id.load_more_progress_bar) != null) {
                return child;
            }
            if (rowTitle(child) == null) {
                return null;
            }
        }
        return null;
    }

    /**
     * Substring match, depth-first, whatever the view's visibility.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
