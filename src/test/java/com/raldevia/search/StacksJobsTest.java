/*
 * Drives the main screen through Robolectric to check the section tabs, stacking or removing
 * search results by swipe, the date-grouped stack list and triage of stacked rows. Each test
 * starts the main activity and submits a query through the inherited helpers. It then finds rows
 * by title in the retrieval or stacked container and acts on them with the static swipe, undo, tap
 * and settle helpers from SearchJobsTest. Assertions read the static StackManager.itemCount and
 * the on-screen counters relative to values taken before the action, so they hold whatever was
 * already stacked. bread() reaches the live group model through the static SearchManager.pages
 * list.
 */
package com.raldevia.search;

import static com.raldevia.search.SearchJobsTest.rowTitle;
import static com.raldevia.search.SearchJobsTest.settle;
import static com.raldevia.search.SearchJobsTest.swipe;
import static com.raldevia.search.SearchJobsTest.tap;
import static com.raldevia.search.SearchJobsTest.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystem;
import unnamed.StackManager;

/** Jobs 6, 9, 11 and 12: sections and counters, stacking a result, the stacks, triage of a stacked page. */
public class StacksJobsTest extends AppTestCase {
    /**
     * Titles of the result rows the tests look up: MACHINE and SOURDOUGH are the two results
     * searchBread waits for, and ANDROID and BIRDS come from the "beginners" search.
     */
    private static final String MACHINE = "Bread Machine Recipes";
    private static final String SOURDOUGH = "Sourdough Bread Baking Guide";
    private static final String ANDROID = "Android Layouts Guide for Beginners";
    private static final String BIRDS = "Birdwatching for Beginners Guide";

    // ---- jobs

    @Test
    public void job6_tabsSwitchSectionsAndTheStackCounterFollows() throws Exception {
        startMain();
        ViewPager pager = view(R.id.viewpager);
        // The sliding tab strip's first child holds one view per tab, so children 1 and 2 are the
        // second and third sections, and clicking each must move the pager to that same index.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(R.id.sliding_tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());

        // Read before the search so the check holds for any starting count: with 3 items already
        // stacked, the counter must read "4" after one right swipe.
        int before = StackManager.itemCount;
        searchBread();
        // Submitting a search brings the pager back to the first section, even though the third
        // was selected just before.
        assertEquals(0, pager.getCurrentItem());
        // A right swipe (true) stacks the result; a left swipe (false), used in the next test,
        // removes it from its group.
        swipe(webRows(MACHINE).get(0), true);
        TextView counter = view(R.id.stack_counter);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals(String.valueOf(before + 1), counter.getText().toString());
    }

    @Test
    public void job9_aSwipedResultIsStackedOrRemovedAndUndoPutsItBack() throws Exception {
        startMain();
        searchBread();
        // Baselines for rows already in the stack container and for the static count, so each
        // assertion checks a change of exactly one.
        int stacked = stackRows(MACHINE).size();
        int count = StackManager.itemCount;

        View row = webRows(MACHINE).get(0);
        swipe(row, true);
        assertEquals(stacked + 1, stackRows(MACHINE).size());
        assertEquals(String.valueOf(count + 1), ((TextView) view(R.id.stack_counter)).getText().toString());
        // Undo must restore both the stack rows and the static count, and slide the row's car view
        // back to translation 0.
        undo(row);
        assertEquals(stacked, stackRows(MACHINE).size());
        assertEquals(count, (int) StackManager.itemCount);
        assertEquals(0f, row.findViewById(R.id.car).getTranslationX(), 0.01f);

        // The live "Bread" group holds both results: its size goes from 2 to 1 on the removing
        // swipe and back to 2 on undo, and the undone row still shows the Sourdough title.
        unnamed.WebBarGroup group = bread();
        View other = webRows(SOURDOUGH).get(0);
        swipe(other, false);
        assertEquals(1, group.getItems().size());
        undo(other);
        assertEquals(2, group.getItems().size());
        assertEquals(SOURDOUGH, rowTitle(other));
    }

    @Test
    public void job11_stackedPagesShowUnderTodaysDateNewestFirst() throws Exception {
        startMain();
        searchBread();
        // Sourdough is stacked first and Machine second, so newest-first order puts Machine's row
        // directly above Sourdough's in the stack container.
        swipe(webRows(SOURDOUGH).get(0), true);
        swipe(webRows(MACHINE).get(0), true);

        ViewGroup stacks = view(R.id.stacked_sets_container);
        View newest = stackRows(MACHINE).get(0);
        int i = stacks.indexOfChild(newest);
        assertEquals(SOURDOUGH, rowTitle(stacks.getChildAt(i + 1)));
        // The nearest header above is today's.
        int h = i - 1;
        while (stacks.getChildAt(h).findViewById(R.id.stack_bar_title) == null) {
            h--;
        }
        // Today on the app's clock.
        String today = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date(ShadowSystem.currentTimeMillis()));
        assertEquals(today, ((TextView) stacks.getChildAt(h).findViewById(R.id.stack_bar_title)).getText().toString());
        // With stacked rows present, the empty-stacks placeholder must not be in the view tree at
        // all.
        assertNull(activity.findViewById(R.id.empty_stacks));
    }

    @Test
    public void job12_aStackedPageIsArchivedOrRemovedAndUndoPutsItBack() throws Exception {
        startMain();
        searchBread();
        // Two pages are stacked so that one stays in the stack while the other is archived or
        // removed.
        swipe(webRows(MACHINE).get(0), true);
        swipe(webRows(SOURDOUGH).get(0), true);
        View row = stackRows(MACHINE).get(0);
        int count = StackManager.itemCount;
        TextView archive = view(R.id.archive_counter);
        String folder = archive.getText().toString();
        // A hidden or blank archive counter both count as 0, so after the first archive the
        // counter must read "1".
        int folderSize = folder.isEmpty() || archive.getVisibility() != View.VISIBLE ? 0 : Integer.parseInt(folder);

        // A right swipe on a stacked row archives it: the archive counter rises by one and
        // StackManager.itemCount falls by one.
        swipe(row, true);
        assertEquals(String.valueOf(folderSize + 1), archive.getText().toString());
        assertEquals(count - 1, (int) StackManager.itemCount);
        undo(row);
        assertEquals(count, (int) StackManager.itemCount);
        assertEquals(0f, row.findViewById(R.id.car).getTranslationX(), 0.01f);

        View other = stackRows(SOURDOUGH).get(0);
        // A left swipe on a stacked row removes it, and the stack counter text follows the lowered
        // count.
        swipe(other, false);
        assertEquals(count - 1, (int) StackManager.itemCount);
        assertEquals(String.valueOf(count - 1), ((TextView) view(R.id.stack_counter)).getText().toString());
        undo(other);
        assertEquals(count, (int) StackManager.itemCount);
    }

    // ---- rules

    @Test
    public void undoActsOnlyForTheLastSwipedRow() throws Exception {
        startMain();
        searchBread();
        int stacked = stackRows(MACHINE).size();
        View first = webRows(MACHINE).get(0);
        swipe(first, true);
        swipe(webRows(SOURDOUGH).get(0), true);
        // Taken after both swipes; pressing the first row's still-present undo button must leave
        // this count and Machine's stack rows unchanged.
        int count = StackManager.itemCount;

        // The row changed: the first row's undo does nothing.
        View button = first.findViewById(R.id.swiped_undo);
        assertNotNull(button);
        button.performClick();
        // Lets posted work and animations finish before checking that nothing changed.
        settle();
        assertEquals(count, (int) StackManager.itemCount);
        assertEquals(stacked + 1, stackRows(MACHINE).size());
    }

    @Test
    public void aTapOnAStackedPageOpensItWithoutSelectingIt() throws Exception {
        startMain();
        searchBread();
        swipe(webRows(SOURDOUGH).get(0), true);
        View row = stackRows(SOURDOUGH).get(0);
        // The tapped page loads in the WebView; loadedUrl reads the last loaded URL from its
        // Robolectric shadow.
        tap(row);
        assertEquals(serverUrl() + "pages/sourdough-bread.html", loadedUrl());
        // Held no longer than a tap: after the hold time no selection starts.
        SearchJobsTest.pause(700);
        // No "Selected" text anywhere in the window means the tap did not begin selection mode.
        assertNull(SearchJobsTest.findText(activity.getWindow().getDecorView(), "Selected"));
    }

    @Test
    public void anUndoneRemovalKeepsTheOrderOfTheStoredGroup() throws Exception {
        startMain();
        submit("beginners");
        // The Knitting result appearing once signals the "beginners" results have arrived.
        assertTrue(waitFor(() -> webRows("Knitting Patterns for Beginners").size() == 1));
        // Opened results are stored in their group; the saved group shows them newest first.
        tap(webRows(ANDROID).get(0));
        tap(webRows(BIRDS).get(0));
        // Back leaves the opened page so the swipe below acts on the result list.
        activity.onBackPressed();
        settle();
        View row = webRows(ANDROID).get(0);
        swipe(row, false);
        undo(row);
        // Pending background work is run and the activity destroyed, so the order is checked on a
        // freshly started activity.
        flushExecutor();
        destroyActivity();

        startMain();
        ViewGroup sets = view(R.id.retrieval_sets_container);
        // Birds was opened after Android, so newest first puts it at a lower index; the undone
        // removal must not move Android ahead of it.
        assertTrue(sets.indexOfChild(webRows(BIRDS).get(0)) < sets.indexOfChild(webRows(ANDROID).get(0)));
    }

    // ---- helpers

    /** Searches "bread" with the default engine and waits for its two results. */
    private void searchBread() throws InterruptedException {
        submit("bread");
        // waitFor polls until both bread results are on screen.
        assertTrue(waitFor(() -> !webRows(MACHINE).isEmpty() && !webRows(SOURDOUGH).isEmpty()));
    }

    /** The live "Bread" group the last search made. */
    private static unnamed.WebBarGroup bread() {
        // Scans from the end so the most recent "Bread" group wins when several searches made one;
        // returns null when none matches.
        for (int i = unnamed.SearchManager.pages.size() - 1; i >= 0; i--) {
            if ("Bread".equals(unnamed.SearchManager.pages.get(i).queryString)) {
                return unnamed.SearchManager.pages.get(i);
            }
        }
        return null;
    }

    private List<View> webRows(String title) {
        // Result rows live in the retrieval container and stacked rows in the stacked container;
        // both are looked up by title through rowsTitled.
        return rowsTitled(R.id.retrieval_sets_container, title);
    }

    private List<View> stackRows(String title) {
        return rowsTitled(R.id.stacked_sets_container, title);
    }

    private String loadedUrl() {
        WebView web = SearchJobsTest.findWebView(activity.getWindow().getDecorView());
        // Null when the window holds no WebView; otherwise the last URL its shadow recorded as
        // loaded.
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }
}
