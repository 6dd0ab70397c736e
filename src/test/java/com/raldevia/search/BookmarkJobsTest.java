package com.raldevia.search;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raldevia.search.realmModels.TangramModel;
import com.raldevia.search.realmModels.WebBarModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import unnamed.CreateTangramFragment;
import unnamed.DisplayUtils;
import unnamed.EditTitleFragment;
import unnamed.MoveTangramFragment;
import unnamed.NoteEditorFragment;
import unnamed.RetrievalFragment;
import unnamed.StacksFragment;
import unnamed.TangramsFragment;

/** Jobs 26–32: bookmark folders, selection, create/rename/move/delete, stacked-page selection, notes. */
public class BookmarkJobsTest extends AppTestCase {

    // ---------------------------------------------------------------- jobs

    @Test
    public void job26_browseFoldersAndSelectItems() throws Exception {
        startBookmarks();
        String page = bookmarkPage(activity, "browse");
        String folder = createFolder("Browse");
        // Tap the folder: its crumb is added and the folder is empty.
        textRow(bookmarks(), folder).performClick();
        idle();
        assertEquals(2, crumbs().getChildCount());
        assertNull(row(bookmarks(), page));
        assertNotNull(bookmarks().findViewById(R.id.empty_tangrams));
        // Tap the root crumb: back to the root.
        crumbs().getChildAt(0).performClick();
        idle();
        assertEquals(1, crumbs().getChildCount());
        assertNotNull(row(bookmarks(), page));
        // Long-press the folder: "1 Selected" with edit and note; the "+" is hidden.
        assertTrue(textRow(bookmarks(), folder).performLongClick());
        idle();
        assertEquals("1 Selected", toolbarText(R.id.tangram_selected_count));
        assertEquals(View.VISIBLE, toolbar().findViewById(R.id.tangram_action_edit).getVisibility());
        assertEquals(View.INVISIBLE, bookmarks().findViewById(R.id.tangram_create_folder).getVisibility());
        // Tap the bookmark: two selected, no edit, no note.
        tap(row(bookmarks(), page));
        assertEquals("2 Selected", toolbarText(R.id.tangram_selected_count));
        assertEquals(View.GONE, toolbar().findViewById(R.id.tangram_action_edit).getVisibility());
        assertEquals(View.GONE, toolbar().findViewById(R.id.tangram_action_note).getVisibility());
        // Back ends the selection: the tab strip is back, and so is the "+".
        activity.onBackPressed();
        idle();
        assertNull(toolbar().findViewById(R.id.tangram_selected_count));
        assertEquals(View.VISIBLE, bookmarks().findViewById(R.id.tangram_create_folder).getVisibility());
    }

    @Test
    public void job27_createFolder() throws Exception {
        startBookmarks();
        String folder = createFolder("Created");
        assertNotNull(textRow(bookmarks(), folder));
        assertNotNull(App.getCachedRealm().where(TangramModel.class).equalTo("title", folder).findFirst());
        // Recreated by the system, the screen, which can't keep its new folder, closes.
        bookmarks().findViewById(R.id.tangram_create_folder).performClick();
        idle();
        recreate();
        assertNull(topBackStackName());
    }

    @Test
    public void job28_renameFolder() throws Exception {
        startBookmarks();
        String folder = createFolder("Old");
        textRow(bookmarks(), folder).performLongClick();
        idle();
        toolbar().findViewById(R.id.tangram_action_edit).performClick();
        idle();
        assertEquals("edit_title", topBackStackName());
        EditText input = topOverlay().getView().findViewById(R.id.edit_title_input);
        assertEquals(folder, input.getText().toString());
        String renamed = folder.replace("Old", "New");
        input.setText(renamed);
        topOverlay().getView().findViewById(R.id.edit_action_okay_lets_go).performClick();
        idle();
        assertNull(topBackStackName());
        assertNotNull(textRow(bookmarks(), renamed));
        assertNotNull(App.getCachedRealm().where(TangramModel.class).equalTo("title", renamed).findFirst());
    }

    @Test
    public void job29_moveSelectionToAnotherFolder() throws Exception {
        startBookmarks();
        String page = bookmarkPage(activity, "move");
        String folder = createFolder("Target");
        longPress(row(bookmarks(), page));
        toolbar().findViewById(R.id.tangram_action_move).performClick();
        idle();
        assertEquals("move_tangram", topBackStackName());
        View moveView = topOverlay().getView();
        TextView button = moveView.findViewById(R.id.edit_action_okay_lets_go);
        assertEquals("Same folder", button.getText().toString());
        textRow(moveView, folder).performClick();
        idle();
        assertEquals("Move", button.getText().toString());
        button.performClick();
        idle();
        assertNull(topBackStackName());
        // The Bookmarks section now shows the target folder, holding the page.
        assertEquals(2, crumbs().getChildCount());
        assertNotNull(row(bookmarks(), page));
        assertTrue(storedIn(folder, page));
        assertFalse(storedIn("Bookmarks Section", page));
        // Recreated by the system, the move screen, which can't keep its selection, closes; nothing moves.
        longPress(row(bookmarks(), page));
        toolbar().findViewById(R.id.tangram_action_move).performClick();
        idle();
        recreate();
        assertNull(topBackStackName());
        assertTrue(storedIn(folder, page));
    }

    @Test
    public void job30_deleteSelectionWithUndo() throws Exception {
        startBookmarks();
        String page = bookmarkPage(activity, "delete");
        String folder = createFolder("Doomed");
        textRow(bookmarks(), folder).performLongClick();
        idle();
        tap(row(bookmarks(), page));
        toolbar().findViewById(R.id.tangram_action_delete).performClick();
        waitFor(() -> row(bookmarks(), page) == null && textRow(bookmarks(), folder) == null);
        View bottomBar = activity.findViewById(R.id.undo_bar_deleted);
        assertEquals("2 Deleted", ((TextView) bottomBar).getText().toString());
        assertFalse(storedIn("Bookmarks Section", page));
        // Frames are held from here, so the undo bar's collapse still runs at the next delete.
        ShadowChoreographer.setPaused(true);
        activity.findViewById(R.id.multi_undo_button).performClick();
        idle();
        assertNotNull(row(bookmarks(), page));
        assertNotNull(textRow(bookmarks(), folder));
        assertTrue(storedIn("Bookmarks Section", page));

        // A delete while the undo bar still collapses shows a bar of its own.
        textRow(bookmarks(), folder).performLongClick();
        idle();
        toolbar().findViewById(R.id.tangram_action_delete).performClick();
        idle();
        assertNotNull(activity.findViewById(R.id.undo_bar_deleted));
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void job31_selectStackedPagesAndNoteOne() throws Exception {
        startMain();
        String first = stackPage(activity, "select1");
        String second = stackPage(activity, "select2");
        longPress(row(stacks(), first));
        assertEquals("1 Selected", toolbarText(R.id.stack_selected_count));
        // Tapping another row replaces the selection.
        tap(row(stacks(), second));
        assertEquals("1 Selected", toolbarText(R.id.stack_selected_count));
        toolbar().findViewById(R.id.stack_action_add_note).performClick();
        idle();
        assertEquals("note_taking", topBackStackName());
        String title = writeNote("Page note", "about the second page");
        assertTrue(ShadowToast.showedToast("Note saved"));
        // The second page's row shows the note; the first's doesn't.
        assertTrue(hasText(row(stacks(), second), title));
        assertFalse(hasText(row(stacks(), first), title));
    }

    @Test
    public void job32_writeEditDeleteFolderNote() throws Exception {
        startBookmarks();
        String folder = createFolder("Noted");
        textRow(bookmarks(), folder).performLongClick();
        idle();
        toolbar().findViewById(R.id.tangram_action_note).performClick();
        idle();
        assertEquals("note_taking", topBackStackName());
        assertFalse(topOverlay().getView().findViewById(R.id.note_delete).isEnabled());
        String title = writeNote("Folder note", "first text");
        // Open the folder: its note row is on top.
        textRow(bookmarks(), folder).performClick();
        idle();
        View noteRow = bookmarks().findViewById(R.id.tangram_note_title);
        assertEquals(title, ((TextView) noteRow).getText().toString());
        // Tap the note row: the editor opens with the note; edit it.
        ((View) noteRow.getParent()).performClick();
        idle();
        EditText body = topOverlay().getView().findViewById(R.id.note_body);
        assertEquals("first text", body.getText().toString());
        body.setText("second text");
        topOverlay().getView().findViewById(R.id.note_save).performClick();
        idle();
        assertTrue(hasText(bookmarks(), "second text"));
        // Delete it.
        ((View) bookmarks().findViewById(R.id.tangram_note_title).getParent()).performClick();
        idle();
        topOverlay().getView().findViewById(R.id.note_delete).performClick();
        waitFor(() -> !hasText(bookmarks(), "second text"));
        assertTrue(ShadowToast.showedToast("Note deleted"));
        assertFalse(hasText(bookmarks(), title));
        // A page archived into the shown folder is its first bar, above the drop shadow.
        String page = bookmarkPage(activity, "noted");
        ViewGroup tree = bookmarks().findViewById(R.id.tangram_tree_view);
        assertEquals(row(bookmarks(), page), tree.getChildAt(0));
        // Recreated by the system, the editor, which can't keep the page it notes, closes.
        longPress(row(bookmarks(), page));
        toolbar().findViewById(R.id.tangram_action_note).performClick();
        idle();
        recreate();
        assertNull(topBackStackName());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void folderNamesRules() throws Exception {
        startBookmarks();
        int folders = folderCount();
        // An empty name closes the screen with "No name" and stores nothing.
        bookmarks().findViewById(R.id.tangram_create_folder).performClick();
        idle();
        assertTrue(topOverlay() instanceof CreateTangramFragment);
        topOverlay().getView().findViewById(R.id.edit_action_okay_lets_go).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("No name"));
        assertNull(topBackStackName());
        assertEquals(folders, folderCount());
        // The keyboard's Done submits a name.
        bookmarks().findViewById(R.id.tangram_create_folder).performClick();
        idle();
        String name = "Ime-" + System.nanoTime();
        EditText input = topOverlay().getView().findViewById(R.id.edit_title_input);
        input.setText(name);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertNotNull(textRow(bookmarks(), name));
        // Renaming to an empty title from the keyboard keeps the screen open and the name.
        textRow(bookmarks(), name).performLongClick();
        idle();
        toolbar().findViewById(R.id.tangram_action_edit).performClick();
        idle();
        input = topOverlay().getView().findViewById(R.id.edit_title_input);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        assertTrue(topOverlay() instanceof EditTitleFragment);
        topOverlay().getView().findViewById(R.id.edit_action_cancel).performClick();
        idle();
        assertNotNull(textRow(bookmarks(), name));
    }

    @Test
    public void moveRules() throws Exception {
        startBookmarks();
        String page = bookmarkPage(activity, "samefolder");
        String moving = createFolder("Moving");
        // Moving into the folder the items are in: "Same folder", nothing moves.
        longPress(row(bookmarks(), page));
        toolbar().findViewById(R.id.tangram_action_move).performClick();
        idle();
        topOverlay().getView().findViewById(R.id.edit_action_okay_lets_go).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Same folder"));
        assertNull(topBackStackName());
        assertNotNull(row(bookmarks(), page));
        assertTrue(storedIn("Bookmarks Section", page));
        // A folder being moved is not offered as a destination; Back closes the screen.
        textRow(bookmarks(), moving).performLongClick();
        idle();
        toolbar().findViewById(R.id.tangram_action_move).performClick();
        idle();
        assertTrue(topOverlay() instanceof MoveTangramFragment);
        assertNull(textRow(topOverlay().getView(), moving));
        activity.onBackPressed();
        idle();
        assertNull(topBackStackName());
        assertNotNull(textRow(bookmarks(), moving));
    }

    // ---------------------------------------------------------------- helpers

    /** True when the stored folder of that title lists the page. */
    static boolean storedIn(String folder, String url) {
        for (WebBarModel bar : App.getCachedRealm().where(TangramModel.class).equalTo("title", folder).findFirst().getWebBars()) {
            if (url.equals(bar.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /** Count of folders shown in the current folder. */
    private int folderCount() {
        return findAll(bookmarks(), R.id.tangram_bar_title).size();
    }

    /** Starts the app and shows the Bookmarks section at its root (the hub remembers the last folder). */
    private void startBookmarks() {
        startMain();
        ((ViewPager) view(R.id.viewpager)).setCurrentItem(2);
        idle();
        crumbs().getChildAt(0).performClick();
        idle();
    }

    private String createFolder(String prefix) {
        String name = prefix + "-" + System.nanoTime();
        bookmarks().findViewById(R.id.tangram_create_folder).performClick();
        idle();
        assertEquals("create_tangram", topBackStackName());
        EditText input = topOverlay().getView().findViewById(R.id.edit_title_input);
        input.setText(name);
        topOverlay().getView().findViewById(R.id.edit_action_okay_lets_go).performClick();
        idle();
        return name;
    }

    /** Types a note in the open editor, saves it, and returns its title. */
    private String writeNote(String title, String body) {
        assertTrue(topOverlay() instanceof NoteEditorFragment);
        String unique = title + " " + System.nanoTime();
        ((EditText) topOverlay().getView().findViewById(R.id.note_title)).setText(unique);
        ((EditText) topOverlay().getView().findViewById(R.id.note_body)).setText(body);
        topOverlay().getView().findViewById(R.id.note_save).performClick();
        idle();
        assertNull(topBackStackName());
        return unique;
    }

    private ViewGroup crumbs() {
        return bookmarks().findViewById(R.id.tangram_breadcrumbs_bar);
    }

    private View toolbar() {
        return activity.getSupportActionBar().getCustomView();
    }

    private String toolbarText(int id) {
        return ((TextView) toolbar().findViewById(id)).getText().toString();
    }

    private View bookmarks() {
        return section(activity, TangramsFragment.class).getView();
    }

    private View stacks() {
        return section(activity, StacksFragment.class).getView();
    }

    /** The fragment of that class among the three sections. */
    static Fragment section(MainActivity activity, Class<?> type) {
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.tangram_container);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Submits a URL of a local page in the search overlay, then closes the page drawer. Returns the URL. */
    static String openPage(MainActivity activity, String name) {
        String url = serverUrl() + "pages/night-sky.html?" + name + "=" + System.nanoTime();
        activity.findViewById(R.id.fab).performClick();
        idle();
        Fragment overlay = activity.getSupportFragmentManager().findFragmentById(R.id.everything);
        EditText omni = overlay.getView().findViewById(R.id.omni_bar);
        omni.setText(url);
        omni.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The page drawer slides in; Back slides it out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        return url;
    }

    /** Opens a page and swipes its Web row right, which stacks it. */
    static String stackPage(MainActivity activity, String name) throws InterruptedException {
        String url = openPage(activity, name);
        View webRow = row(section(activity, RetrievalFragment.class).getView(), url);
        assertNotNull("web row of " + url, webRow);
        swipeRight(webRow);
        View stacks = section(activity, StacksFragment.class).getView();
        assertTrue("stacked " + url, waitFor(() -> row(stacks, url) != null));
        return url;
    }

    /** Stacks a page and swipes its Stack row right, which archives it into the current bookmark folder. */
    static String bookmarkPage(MainActivity activity, String name) throws InterruptedException {
        String url = stackPage(activity, name);
        View stacks = section(activity, StacksFragment.class).getView();
        swipeRight(row(stacks, url));
        View bookmarks = section(activity, TangramsFragment.class).getView();
        assertTrue("bookmarked " + url, waitFor(() -> row(bookmarks, url) != null));
        return url;
    }

    /** The row (the view holding the swipe holder) whose URL line shows that URL, or null. */
    static View row(View root, String url) {
        for (View v : findAll(root, R.id.fundamental_web_bar_url)) {
            if (((TextView) v).getText().toString().equals(url) && v.isShown()) {
                View r = v;
                while (r.getTag() == null || !r.getTag().getClass().getSimpleName().equals("SwipeRowHolder")) {
                    r = (View) r.getParent();
                }
                return r;
            }
        }
        return null;
    }

    /** The folder row with that title, or null. */
    static View textRow(View root, String title) {
        for (View v : findAll(root, R.id.tangram_bar_title)) {
            if (((TextView) v).getText().toString().equals(title)) {
                View r = v;
                while (r.getTag() == null) {
                    r = (View) r.getParent();
                }
                return r;
            }
        }
        return null;
    }

    static boolean hasText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static List<View> findAll(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                found.addAll(findAll(g.getChildAt(i), id));
            }
        }
        return found;
    }

    private static void touch(View row, long down, long at, int action, float x) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, 20f, 0);
        row.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A slow drag over most of the screen width. */
    static void swipeRight(View row) {
        float width = DisplayUtils.screenWidth > 0 ? DisplayUtils.screenWidth : 480;
        long t = SystemClock.uptimeMillis();
        touch(row, t, t, MotionEvent.ACTION_DOWN, 10f);
        for (int i = 1; i <= 4; i++) {
            touch(row, t, t + i * 100, MotionEvent.ACTION_MOVE, 10f + width * 0.2f * i);
        }
        touch(row, t, t + 500, MotionEvent.ACTION_UP, 10f + width * 0.8f);
        idle();
    }

    static void tap(View row) {
        long t = SystemClock.uptimeMillis();
        touch(row, t, t, MotionEvent.ACTION_DOWN, 10f);
        touch(row, t, t + 50, MotionEvent.ACTION_UP, 10f);
        idle();
    }

    /** Holds the row past the 400 ms tap timeout. */
    static void longPress(View row) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        touch(row, t, t, MotionEvent.ACTION_DOWN, 10f);
        Thread.sleep(600);
        idle();
        touch(row, t, t + 600, MotionEvent.ACTION_UP, 10f);
        idle();
    }
}
