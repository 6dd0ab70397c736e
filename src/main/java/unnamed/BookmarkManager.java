package unnamed;

import com.raldevia.search.App;
import com.raldevia.search.realmModels.TangramModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.Realm;
import io.realm.RealmList;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Static hub for bookmark sections. Each operation is reached through a subject whose observable
 * the static block wires to a singleton action. Each write runs in its own transaction on the
 * cached Realm. currentSection is assigned only in selectSection, and insertBookmark, addSection
 * and archiveBookmark read it.
 */
public class BookmarkManager {
    private static TangramBar currentSection;
    public static final PublishSubject<ArchivedTabEntry> bookmarkInsertSubject = PublishSubject.create();
    public static final Observable<ArchivedTabEntry> bookmarkInsertObservable = bookmarkInsertSubject.asObservable();
    public static final PublishSubject<ArchivedTabEntry> bookmarkRemoveSubject = PublishSubject.create();
    public static final Observable<ArchivedTabEntry> bookmarkRemoveObservable = bookmarkRemoveSubject.asObservable();
        public static final PublishSubject<TangramBar> sectionSelectSubject = PublishSubject.create();
        public static final Observable<TangramBar> sectionSelectObservable = sectionSelectSubject.asObservable();
        public static final PublishSubject<TabTransition> sectionDetachSubject = PublishSubject.create();
        public static final Observable<TabTransition> sectionDetachObservable = sectionDetachSubject.asObservable();
        public static final PublishSubject<TabTransition> sectionRestoreSubject = PublishSubject.create();
        public static final Observable<TabTransition> sectionRestoreObservable = sectionRestoreSubject.asObservable();
    public static final PublishSubject<StackedTabEntry> bookmarkRestoreSubject = PublishSubject.create();
    public static final Observable<StackedTabEntry> bookmarkRestoreObservable = bookmarkRestoreSubject.asObservable();
        public static final PublishSubject<TangramBar> sectionRenameSubject = PublishSubject.create();
        public static final Observable<TangramBar> sectionRenameObservable = sectionRenameSubject.asObservable();
        public static final PublishSubject<WebBar> bookmarkRenameSubject = PublishSubject.create();
        public static final Observable<WebBar> bookmarkRenameObservable = bookmarkRenameSubject.asObservable();
        public static final PublishSubject<GroupSnapshot> sectionAddSubject = PublishSubject.create();
        public static final Observable<GroupSnapshot> sectionAddObservable = sectionAddSubject.asObservable();
        public static final PublishSubject<SessionSnapshot> bookmarkTransferSubject = PublishSubject.create();
        public static final Observable<SessionSnapshot> bookmarkTransferObservable = bookmarkTransferSubject.asObservable();
    public static final PublishSubject<StackedTabEntry> bookmarkDetachSubject = PublishSubject.create();
    public static final Observable<StackedTabEntry> bookmarkDetachObservable = bookmarkDetachSubject.asObservable();
    public static final PublishSubject<TabEntryWithGroup> bookmarkAddSubject = PublishSubject.create();
    public static final Observable<TabEntryWithGroup> bookmarkAddObservable = bookmarkAddSubject.asObservable();
    public static final PublishSubject<WebBar> bookmarkArchivedSubject = PublishSubject.create();
    public static final Observable<WebBar> bookmarkArchivedObservable = bookmarkArchivedSubject.asObservable();
    public static final BehaviorSubject<TangramBar> bookmarksSectionSubject = BehaviorSubject.create();
    public static final Observable<TangramBar> bookmarksSectionObservable = bookmarksSectionSubject.asObservable();
    /**
     * Count published on AppEvents.bookmarkCountSubject. selectSection recomputes it from the
     * section's contents; the other operations move it up or down by one.
     */
    private static Integer bookmarkCount = 0;
    private static TangramBar bookmarksSection;

    static {
        // Moves the tangrams and web bars of a stored root "Bookmarks" TangramModel into a new
        // "Bookmarks Section" bar, then deletes that record. Any exception cancels the
        // transaction, so the move and the delete happen together or not at all.
        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();

            TangramBar targetSection = new TangramBar("Bookmarks Section", realm);
            TangramModel bookmarkSectionTangram = realm.where(TangramModel.class).equalTo("title", "Bookmarks").findFirst();
            if (bookmarkSectionTangram != null && bookmarkSectionTangram.getParent() == null) {
                RealmList<TangramModel> tangrams = bookmarkSectionTangram.getTangrams();
                RealmList<WebBarModel> webbars = bookmarkSectionTangram.getWebBars();
                for (TangramModel tangram : tangrams) {
                    targetSection.model.getTangrams().add(tangram);
                }
                for (WebBarModel webbar : webbars) {
                    targetSection.model.getWebBars().add(webbar);
                }
                bookmarkSectionTangram.removeFromRealm();
            }
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
        }

        realm.beginTransaction();
        TangramBar section =  new TangramBar("Bookmarks Section", realm);
        realm.commitTransaction();
        bookmarksSection = section;

        // The select action is attached before bookmarksSection goes to sectionSelectSubject. Keep
        // this order so selectSection receives the first section and sets currentSection.
        sectionSelectObservable.subscribe(SelectSectionAction.getInstance());
        sectionSelectSubject.onNext(bookmarksSection);
        bookmarksSectionSubject.onNext(bookmarksSection);
        bookmarkInsertObservable.subscribe(InsertBookmarkAction.getInstance());
        bookmarkRemoveObservable.subscribe(RemoveBookmarkAction.getInstance());
        sectionDetachObservable.subscribe(MoveSectionAction.getInstance());
        bookmarkDetachObservable.subscribe(MoveBookmarkAction.getInstance());
        sectionRestoreObservable.subscribe(ReorderSectionAction.getInstance());
        bookmarkRestoreObservable.subscribe(ReorderBookmarkAction.getInstance());
        sectionAddObservable.subscribe(AddSectionAction.getInstance());
        bookmarkTransferObservable.subscribe(TransferBookmarksAction.getInstance());
        sectionRenameObservable.subscribe(ClearSectionAction.getInstance());
        bookmarkAddObservable.subscribe(AddBookmarkAction.getInstance());
        // A tab archived from its stack arrives through NoteRepository.archiveTabEvents.
        NoteRepository.archiveTabEvents.subscribe(DeleteBookmarkAction.getInstance());
    }

    /**
     * Puts the entry's web bar into the current section, creating its Realm model only when
     * absent, and records that section as the entry's parent. The repository is told before the
     * write.
     */
    static void insertBookmark(ArchivedTabEntry tabEntry) {
        NoteRepository.archivedTabSubject.onNext(tabEntry);

        WebBar tab = tabEntry.tab;
        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();
            if (tab.model == null) {
                tab.ensureModel(realm);
            }
            currentSection.addWebBar(tab);
            tabEntry.targetGroup = currentSection;
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        // send changes to UI
        if (bookmarkCount == null) {
            // bookmarkCount is a boxed Integer, and incrementing null would throw
            // NullPointerException on unboxing.
            bookmarkCount = 0;
        }
        bookmarkCount++;
        AppEvents.bookmarkCountSubject.onNext(bookmarkCount);
        NoteRepository.tabMovedSubject.onNext(tab);
        return;
    }

    /**
     * tabEntry.targetGroup must be a TangramBar. The repository is told after the transaction, and the
     * count drops by one.
     */
    static void removeBookmark(ArchivedTabEntry tabEntry) {
        TangramBar section = (TangramBar) tabEntry.targetGroup;
        WebBar tab = tabEntry.tab;
        Realm realm = App.getCachedRealm();

        try {
            realm.beginTransaction();
            section.removeWebBar(tab);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        NoteRepository.archiveUndoneSubject.onNext(tabEntry);
        bookmarkCount--;
        AppEvents.bookmarkCountSubject.onNext(bookmarkCount);
        NoteRepository.tabMovedSubject.onNext(tab);
        return;
    }



    /**
     * The count becomes items plus child sections; for example, 4 web bars and 2 subsections
     * publish 6. It is republished even when the same section is selected again. A null argument
     * ends in NullPointerException at the size lookup.
     */
    static void selectSection(TangramBar newSection) {
        if (newSection != currentSection) {
            currentSection = newSection;
        }

        bookmarkCount = currentSection.getItems().size() + currentSection.children.size();
        AppEvents.bookmarkCountSubject.onNext(bookmarkCount);
        return;
    }

    /**
     * Only detaches transition.from from transition.to and lowers the count; inserting at a
     * position is done by restoreSection.
     */
    static void detachSection(TabTransition transition) {
        TangramBar parent = (TangramBar) transition.to;
        TangramBar childItem = (TangramBar) transition.from;

        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();
            parent.removeChild(childItem);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        bookmarkCount--;
        AppEvents.bookmarkCountSubject.onNext(bookmarkCount);
        return;
    }

    /**
     * Only removes the web bar from stackedTab.group; inserting at stackedTab.position is done
     * by restoreBookmark.
     */
    static void detachBookmark(StackedTabEntry stackedTab) {
        TangramBar parent = (TangramBar) stackedTab.group;
        WebBar tab = stackedTab.tab;

        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();
            parent.removeWebBar(tab);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        bookmarkCount--;
        AppEvents.bookmarkCountSubject.onNext(bookmarkCount);
        NoteRepository.tabMovedSubject.onNext(tab);
        return;
    }

    /**
     * The casts sit inside the try, so a wrong type is logged and the transaction cancelled.
     */
    static void restoreSection(TabTransition transition) {
        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();
            TangramBar parent = (TangramBar) transition.to;
            int position = transition.position;
            parent.insertChild((TangramBar) transition.from, position);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        bookmarkCount++;
        AppEvents.bookmarkCountSubject.onNext(bookmarkCount);
        return;
    }


    static void restoreBookmark(StackedTabEntry stackedTab) {
        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();
            TangramBar parent = (TangramBar) stackedTab.group;
            int position = stackedTab.position;
            parent.insertWebBar(stackedTab.tab, position);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        bookmarkCount++;
        AppEvents.bookmarkCountSubject.onNext(bookmarkCount);
        NoteRepository.tabMovedSubject.onNext(stackedTab.tab);
        return;
    }

    /*
     * Adds the snapshot's folder to the current section and, if the snapshot
     * carries a pending transfer, passes it on before reselecting the section.
     */
    static void addSection(GroupSnapshot groupSnapshot) {
        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();
            groupSnapshot.folder.ensureModel(realm);
            currentSection.addChild(groupSnapshot.folder);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        bookmarkCount++;
        AppEvents.bookmarkCountSubject.onNext(bookmarkCount);
        // The transfer is emitted only after the folder has been written. Reselecting then
        // recomputes the count from the section's contents.
        if (groupSnapshot.moves != null) {
            bookmarkTransferSubject.onNext(groupSnapshot.moves);
        }
        BookmarkManager.sectionSelectSubject.onNext(currentSection);
        return;
    }

    /**
     * Moves subsections (folder) and web bars (tab), each from its from folder to its to folder, in
     * one transaction, so one exception cancels every move. The count is left unchanged.
     */
    static void transferBookmarks(SessionSnapshot sessionSnapshot) {
        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();

            for (BookmarkSet bookmarkSet : sessionSnapshot.sets) {
                TangramBar section = bookmarkSet.folder;

                bookmarkSet.from.removeChild(section);
                bookmarkSet.to.addChild(section);
            }


            for (BookmarkTabPair bookmarkTabPair : sessionSnapshot.pairs) {
                WebBar webBar = bookmarkTabPair.tab;
                // The web bar's parent field is set before the lists change.
                webBar.parent = bookmarkTabPair.to;

                bookmarkTabPair.from.removeWebBar(webBar);
                bookmarkTabPair.to.addWebBar(webBar);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        return;
    }

    /**
     * Only saves the section's title; its items and children are not touched.
     */
    static void saveSectionTitle(TangramBar section) {
        Realm realm = App.getCachedRealm();

        try {
            realm.beginTransaction();
            section.saveTitle();
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }

        return;
    }

    /**
     * Inserts at bookmark.index into bookmark.group, which must be a TangramBar. Unlike
     * insertBookmark, ensureModel is always called, and no count or change is published.
     */
    static void addBookmarkToSection(TabEntryWithGroup bookmark) {
        TangramBar section = (TangramBar) bookmark.group;
        WebBar tab = bookmark.tab;
        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();
            tab.ensureModel(realm);
            section.insertWebBar(tab, bookmark.index);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        return;
    }

    /**
     * Moves the bookmark out of its StackedSetBar parent into the current section. Any exception
     * cancels the transaction. A parent left with no items is then handed to
     * StackManager.stackRemoveSubject, and bookmarkArchivedSubject is emitted in every case.
     */
    static void archiveBookmark(WebBar bookmark) {
        StackedSetBar parent = null;
        Realm realm = App.getCachedRealm();
        boolean parentIsEmpty = false;

        try {
            realm.beginTransaction();
            if (bookmark.parent != null) {
                // A parent of any other type throws ClassCastException here.
                parent = (StackedSetBar) bookmark.parent;
                parent.removeWebBar(bookmark);
                parentIsEmpty = parent.getItems().size() == 0;
            }

            currentSection.addWebBar(bookmark);
            realm.commitTransaction();

            NoteRepository.tabMovedSubject.onNext(bookmark);
            bookmarkCount++;
            AppEvents.bookmarkCountSubject.onNext(bookmarkCount);
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }

        if (parentIsEmpty) {
            StackManager.stackRemoveSubject.onNext(parent);
        }

        bookmarkArchivedSubject.onNext(bookmark);
    }

    public static TangramBar getBookmarksSection() {
        return bookmarksSection;
    }
}
