package com.raldevia.search;

import static com.raldevia.search.BookmarkJobsTest.bookmarkPage;
import static com.raldevia.search.BookmarkJobsTest.hasText;
import static com.raldevia.search.BookmarkJobsTest.longPress;
import static com.raldevia.search.BookmarkJobsTest.openPage;
import static com.raldevia.search.BookmarkJobsTest.row;
import static com.raldevia.search.BookmarkJobsTest.section;
import static com.raldevia.search.BookmarkJobsTest.stackPage;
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

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.NoteBinding;
import unnamed.NoteItem;
import unnamed.NoteRepository;
import unnamed.RetrievalFragment;
import unnamed.StacksFragment;
import unnamed.TangramsFragment;
import unnamed.WebBar;

/**
 * What the app stores survives a restart, an older file opens through SearchRealmMigration, and a
 * failed write leaves nothing. A restart is a test method in a sandbox of its own (another
 * instrumentedPackages value gives another class loader, so App's Realm and the hubs start empty);
 * its Application copies the file of the earlier run into its files dir before App.onCreate.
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
        // A note on the bookmark, from the Bookmarks selection toolbar.
        longPress(row(section(activity, TangramsFragment.class).getView(), bookmark));
        activity.getSupportActionBar().getCustomView().findViewById(R.id.tangram_action_note).performClick();
        idle();
        View editor = topOverlay().getView();
        ((EditText) editor.findViewById(R.id.note_title)).setText("Kept note");
        ((EditText) editor.findViewById(R.id.note_body)).setText("written in run 1");
        editor.findViewById(R.id.note_save).performClick();
        idle();
        flushExecutor();
        assertEquals(App.getCachedRealm().getPath(), App.openRealm().getPath());
        copy(new File(App.getCachedRealm().getPath()), SAVED);
        Files.write(SAVED_NAMES.toPath(), (group + "\n" + stacked + "\n" + bookmark + "\n").getBytes("UTF-8"));
    }

    @Test
    @Config(instrumentedPackages = {"persistence.run2"}, application = RestartedApp.class)
    public void b_run2_showsThemAfterRestart() throws Exception {
        // A fresh class loader: the cached Realm is this run's file, not run 1's.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm").getAbsolutePath(),
                App.getCachedRealm().getPath());
        String[] names = new String(Files.readAllBytes(SAVED_NAMES.toPath()), "UTF-8").split("\n");
        startMain();
        assertNotNull(row(section(activity, RetrievalFragment.class).getView(), names[0]));
        assertNotNull(row(section(activity, StacksFragment.class).getView(), names[1]));
        View bookmarkRow = row(section(activity, TangramsFragment.class).getView(), names[2]);
        assertNotNull(bookmarkRow);
        assertTrue(hasText(bookmarkRow, "Kept note"));
    }

    @Test
    @Config(instrumentedPackages = {"persistence.upgrade"}, application = UpgradedApp.class)
    public void c_olderSchemaFileOpensThroughTheMigration() throws Exception {
        startMain();
        // The old "Bookmarks" folder's page is shown in the Bookmarks section, and notes can be stored.
        View bookmarkRow = row(section(activity, TangramsFragment.class).getView(), "http://old.example.com/page");
        assertNotNull(bookmarkRow);
        assertTrue(App.getCachedRealm().getTable(NoteModel.class).getColumnIndex("title") != -1);
        assertTrue(App.getCachedRealm().getTable(WebBarModel.class).getColumnIndex("note") != -1);
    }

    @Test
    public void d_failedNoteWriteLeavesNothingBehind() throws Exception {
        long before = App.openRealm().where(NoteModel.class).count();
        // A page that was never stored: the note row is made, then linking it to the page fails.
        NoteItem note = new NoteItem();
        note.title = "Lost note " + System.nanoTime();
        NoteRepository.noteSaveSubject.onNext(new NoteBinding(note, new WebBar(), null));
        flushExecutor();
        assertEquals(before, App.openRealm().where(NoteModel.class).count());
        assertEquals(0, App.openRealm().where(NoteModel.class).equalTo("title", note.title).count());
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
