package com.raldevia.search;

import static com.raldevia.search.BookmarkJobsTest.bookmarkPage;
import static com.raldevia.search.BookmarkJobsTest.hasText;
import static com.raldevia.search.BookmarkJobsTest.longPress;
import static com.raldevia.search.BookmarkJobsTest.openPage;
import static com.raldevia.search.BookmarkJobsTest.row;
import static com.raldevia.search.BookmarkJobsTest.section;
import static com.raldevia.search.BookmarkJobsTest.stackPage;
import static com.raldevia.search.BookmarkJobsTest.textRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.EditText;

import com.raldevia.search.realmModels.NoteModel;
import com.raldevia.search.realmModels.TangramModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.Realm;
import io.realm.internal.Table;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Semaphore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import unnamed.RetrievalFragment;
import unnamed.StacksFragment;
import unnamed.TangramsFragment;

/**
 * What the app stores survives a restart, an older file opens through SearchRealmMigration, and a
 * failed write leaves nothing. Each test method has a sandbox of its own (another
 * instrumentedPackages value gives another class loader, so App's Realm and the hubs start empty);
 * a restart's Application copies the file of the earlier run into its files dir before App.onCreate.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PersistenceTest extends AppTestCase {
    private static final File SAVED = new File("target/persistence-test/default.realm");
    private static final File SAVED_NAMES = new File("target/persistence-test/names.txt");

    /** The app as started again on the files of run 1. */
    public static class RestartedApp extends App {
        @Override
        public void onCreate() {
            copy(SAVED, new File(getFilesDir(), "default.realm"));
            super.onCreate();
        }
    }

    /** The app started on a file that an older version (schema 13, before notes) wrote. */
    public static class UpgradedApp extends App {
        @Override
        public void onCreate() {
            File oldDir = new File(getCacheDir(), "old-version");
            writeVersion13File(new ContextWrapper(this) {
                @Override
                public File getFilesDir() {
                    return oldDir;
                }
            });
            copy(new File(oldDir, "default.realm"), new File(getFilesDir(), "default.realm"));
            super.onCreate();
        }
    }

    @Test
    @Config(instrumentedPackages = {"persistence.run1"})
    public void a_run1_writesGroupStackBookmarkAndNote() throws Exception {
        startMain();
        String group = openPage(activity, "group");
        String stacked = stackPage(activity, "stacked");
        String bookmark = bookmarkPage(activity, "bookmark");
        saveNote(noteEditor(bookmark), "Kept note");
        // A folder named as the old version's root folder, which the first start after an upgrade dissolves.
        section(activity, TangramsFragment.class).getView().findViewById(R.id.tangram_create_folder).performClick();
        idle();
        ((EditText) topOverlay().getView().findViewById(R.id.edit_title_input)).setText("Bookmarks");
        topOverlay().getView().findViewById(R.id.edit_action_okay_lets_go).performClick();
        idle();
        flushExecutor();
        copy(new File(App.getCachedRealm().getPath()), SAVED);
        Files.write(SAVED_NAMES.toPath(), (group + "\n" + stacked + "\n" + bookmark + "\n").getBytes("UTF-8"));
    }

    @Test
    @Config(instrumentedPackages = {"persistence.run2"}, application = RestartedApp.class)
    public void b_run2_showsThemAfterRestart() throws Exception {
        String[] names = new String(Files.readAllBytes(SAVED_NAMES.toPath()), "UTF-8").split("\n");
        startMain();
        assertNotNull(row(section(activity, RetrievalFragment.class).getView(), names[0]));
        assertNotNull(row(section(activity, StacksFragment.class).getView(), names[1]));
        View bookmarkRow = row(section(activity, TangramsFragment.class).getView(), names[2]);
        assertNotNull(bookmarkRow);
        assertTrue(hasText(bookmarkRow, "Kept note"));
        assertNotNull(textRow(section(activity, TangramsFragment.class).getView(), "Bookmarks"));
    }

    @Test
    @Config(instrumentedPackages = {"persistence.upgrade"}, application = UpgradedApp.class)
    public void c_olderSchemaFileOpensThroughTheMigration() throws Exception {
        startMain();
        // The old "Bookmarks" folder's page is shown in the Bookmarks section.
        assertNotNull(row(section(activity, TangramsFragment.class).getView(), "http://old.example.com/page"));
    }

    @Test
    @Config(instrumentedPackages = {"persistence.failedwrite"})
    public void d_failedNoteWriteLeavesNothingBehind() throws Exception {
        startMain();
        View editor = noteEditor(bookmarkPage(activity, "bookmark"));
        // The note's write waits on the Realm thread until the disk refuses it: a folder stands where the file goes.
        Semaphore held = new Semaphore(0);
        App.realmWriteScheduler.createWorker().schedule(held::acquireUninterruptibly);
        saveNote(editor, "Lost note");
        File file = new File(App.getCachedRealm().getPath());
        File blocker = new File(file, "blocker");
        assertTrue(file.delete() && blocker.mkdirs());
        held.release();
        flushExecutor();
        assertTrue(blocker.delete() && file.delete());
        assertEquals(0, App.openRealm().where(NoteModel.class).equalTo("title", "Lost note").count());
    }

    /** Opens the note editor on the bookmark as a user does: a long press, then the selection toolbar's note button. */
    private View noteEditor(String bookmark) throws Exception {
        longPress(row(section(activity, TangramsFragment.class).getView(), bookmark));
        activity.getSupportActionBar().getCustomView().findViewById(R.id.tangram_action_note).performClick();
        idle();
        return topOverlay().getView();
    }

    private static void saveNote(View editor, String title) {
        ((EditText) editor.findViewById(R.id.note_title)).setText(title);
        ((EditText) editor.findViewById(R.id.note_body)).setText("written by the test");
        editor.findViewById(R.id.note_save).performClick();
        idle();
    }

    /** The file as schema 13 had it: no note table columns and no note links; a page in the old "Bookmarks" folder. */
    static void writeVersion13File(Context context) {
        Realm realm = Realm.getInstance(context, 13, null);
        realm.beginTransaction();
        TangramModel folder = realm.createObject(TangramModel.class);
        folder.setTitle("Bookmarks");
        WebBarModel page = realm.createObject(WebBarModel.class);
        page.setId(1);
        page.setUrl("http://old.example.com/page");
        page.setDisplayUrl("http://old.example.com/page");
        page.setTitle("Old bookmark");
        page.setParentTangram(folder);
        folder.getWebBars().add(page);
        Table notes = realm.getTable(NoteModel.class);
        while (notes.getColumnCount() > 0) {
            notes.removeColumn(0);
        }
        Table pages = realm.getTable(WebBarModel.class);
        pages.removeColumn(pages.getColumnIndex("note"));
        Table folders = realm.getTable(TangramModel.class);
        folders.removeColumn(folders.getColumnIndex("note"));
        realm.commitTransaction();
    }

    static void copy(File from, File to) {
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
