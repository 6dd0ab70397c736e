/*
 * A static hub that groups tabs (WebBar) into stacks (StackedSetBar), persists them through Realm
 * and keeps a running itemCount. Changes are broadcast on PublishSubjects. The static initializer
 * loads saved stacks, creates currentStack and wires handlers both to its own subjects and to
 * NoteRepository events. currentStack is a candidate stamped with the current time, whose location
 * is fetched in the background. resolveActiveStack promotes it to activeStack when the day text or
 * the known location changes. pendingItems collects tabs added while the location is unresolved,
 * so promoteStack can move them into a stack for the new place. Every stack change runs inside a
 * transaction on App.getCachedRealm, and every count change is published on
 * AppEvents.stackCountSubject.
 */
package unnamed;

import android.location.Location;

import com.raldevia.search.App;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Random;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class StackManager {
    private static final String instanceToken = Integer.toString(new Random().nextInt());
    /**
     * Each subject is paired with an asObservable view so that subscribers cannot push events. A
     * PublishSubject delivers only to current subscribers. Outside code touching these fields
     * first triggers the static initializer, so the list emitted by loadStacks there reaches no
     * outside subscriber; getStacks is the way to read it.
     */
    public static final PublishSubject<WebBar> itemAddSubject = PublishSubject.create();
    public static final Observable<WebBar> itemAddObservable = itemAddSubject.asObservable();

    public static final PublishSubject<BookmarkTabEntry> pageAddSubject = PublishSubject.create();
    public static final Observable<BookmarkTabEntry> pageAddObservable = pageAddSubject.asObservable();

    public static final PublishSubject<StackedSetBar> stackSubject = PublishSubject.create();
    public static final Observable<StackedSetBar> stackObservable = stackSubject.asObservable();

    public static final PublishSubject<BookmarkTabEntry> pageRemoveSubject = PublishSubject.create();
    public static final Observable<BookmarkTabEntry> pageRemoveObservable = pageRemoveSubject.asObservable();

    public static final PublishSubject<StackedTabEntry> bubbleAddSubject = PublishSubject.create();
    public static final Observable<StackedTabEntry> bubbleAddObservable = bubbleAddSubject.asObservable();

    public static final PublishSubject<StackedTabEntry> bubbleRemoveSubject = PublishSubject.create();
    public static final Observable<StackedTabEntry> bubbleRemoveObservable = bubbleRemoveSubject.asObservable();

    public static final PublishSubject<StackedSetBar> stackRemoveSubject = PublishSubject.create();
    public static final Observable<StackedSetBar> stackRemoveObservable = stackRemoveSubject.asObservable();

    public static final PublishSubject<StackedSetBar> stackSavedSubject = PublishSubject.create();
    public static final Observable<StackedSetBar> stackSavedObservable = stackSavedSubject.asObservable();

    public static final PublishSubject<ArrayList<StackedSetBar>> stackListSubject = PublishSubject.create();
    public static final Observable<ArrayList<StackedSetBar>> stackListObservable = stackListSubject.asObservable();

    public static final PublishSubject<ArchiveGroup> groupSubject= PublishSubject.create();
    public static final Observable<ArchiveGroup> groupObservable = groupSubject.asObservable();

    public static final PublishSubject<TabEntryWithGroup> countSubject = PublishSubject.create();
    public static final Observable<TabEntryWithGroup> countObservable = countSubject.asObservable();

    /**
     * This is the stack that addPage fills. It is null when nothing was loaded or after the last
     * stack is discarded.
     */
    public static StackedSetBar activeStack;
    /**
     * This stays null only between activateCurrentStack's reset and its following initStacks call.
     */
    private static StackedSetBar currentStack;
    /**
     * A null value means tabs are no longer tracked for moving. An empty list means tracking is on
     * with nothing collected yet.
     */
    private static ArrayList<WebBar> pendingItems;
    public static final ArrayList<StackedSetBar> stacks = new ArrayList<>();
    /**
     * This holds the total number of tabs across all stacks. It is boxed, so each ++ or -- unboxes
     * and reboxes.
     */
    public static Integer itemCount = 0;

    static {
        // loadStacks runs first so activeStack is the last saved stack before the candidate exists
        // and before any handler can receive events.
        loadStacks();
        initStacks();

        // No scheduler is applied, so each handler runs synchronously on whatever thread calls
        // onNext on the subject.
        pageAddObservable.subscribe(AddPageHandler.getInstance());
        pageRemoveObservable.subscribe(RemovePageHandler.getInstance());
        bubbleAddObservable.subscribe(RemoveBubbleHandler.getInstance());
        bubbleRemoveObservable.subscribe(AddBubbleHandler.getInstance());
        stackRemoveObservable.subscribe(DiscardStackHandler.getInstance());
        countObservable.subscribe(RestorePageHandler.getInstance());

        NoteRepository.archivedTabEvents.subscribe(RemovePageUndoHandler.getInstance());
        NoteRepository.archiveUndoneEvents.subscribe(ApplyUndoHandler.getInstance());
        NoteRepository.stackTabEvents.subscribe(InsertPageHandler.getInstance());
        NoteRepository.archiveTabEvents.subscribe(DecrementCountHandler.getInstance());

    }

    /**
     * The null guard makes repeated calls harmless. Only a reset in activateCurrentStack creates a
     * new candidate and starts a new location fetch.
     */
    private static void initStacks() {
        if (currentStack == null) {
            currentStack = new StackedSetBar();
            currentStack.updateToNow();
            pendingItems = new ArrayList<>();

            // fetchLocation runs on a new thread. Its result, or its error, is delivered on the
            // Android main thread to PromoteStackHandler or ErrorHandler.
            Observable.create(FetchLocationHandler.getInstance())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PromoteStackHandler.getInstance(), ErrorHandler.getInstance());
        }
    }

    /**
     * This runs on the background thread and sets currentStack.locationName there. It emits one
     * item and does not call onCompleted.
     */
    static void fetchLocation(Subscriber subscriber) {
        try {
            Location fix = LocationHelper.getLastLocation();
            if (fix != null) {
                currentStack.locationName = LocationHelper.getLocationName(fix);
                subscriber.onNext(currentStack);
            } else {
                subscriber.onError(new Exception("Location returned was null"));
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }

    }

    /**
     * The stack's model is written only if one already exists, because a candidate gets its model
     * when activateCurrentStack runs.
     */
    static void promoteStack(StackedSetBar stack) {
        stackSavedSubject.onNext(stack);

        if (stack.stackedSetModel != null) {
            Realm realm = App.getCachedRealm();
            realm.beginTransaction();
            stack.saveToModel();
            realm.commitTransaction();
        }

        // With no active stack or no pending tabs, pendingItems is left as is and tracking
        // continues.
        if (activeStack != null && pendingItems != null && pendingItems.size() > 0) {
            // A new location moves the pending items into a stack of their own
            if (activeStack.locationName != null && !stack.locationName.equals(activeStack.locationName)) {
                DebugLog.debug("Promotion through location name " + stack.locationName);
                activateCurrentStack();
            } else {
                // If the active stack has no location name or the name matches, tracking stops and
                // the pending tabs stay where they are. For example, active "A" and fetched "A"
                // clears the list, while active "A" and fetched "B" with two pending tabs starts a
                // new stack holding both tabs.
                pendingItems = null;
            }
        }
    }


    static void printError(Throwable exception) {
        exception.printStackTrace();
    }

    private static void activateCurrentStack() {
        // makes the current stack the active one and moves the pending items into it.

        activeStack = currentStack;
        stacks.add(currentStack);
        // Stacks emptied by moving tabs out are collected here and removed only after the commit.
        // discardStack opens its own transaction, which cannot nest inside this one.
        ArrayList<StackedSetBar> emptyStacks = new ArrayList<>();

        Realm realm = App.getCachedRealm();
        realm.beginTransaction();

        activeStack.createModel(realm);
        activeStack.saveToModel();

        ArchiveGroup group = new ArchiveGroup();
        if (pendingItems != null) {
            for (WebBar tab : pendingItems) {
                // Only tabs whose parent is a stack are moved. Every pending tab is still listed
                // in group.tabs.
                if (tab.parent instanceof StackedSetBar) {
                    StackedSetBar fromStack = (StackedSetBar) tab.parent;
                    fromStack.removeWebBar(tab);
                    if (fromStack.getItems().size() == 0) {
                        emptyStacks.add(fromStack);
                    }

                    // addPage has already put recent tabs into this stack, so the check avoids
                    // adding a duplicate.
                    if (!activeStack.getItems().contains(tab))
                        activeStack.addWebBar(tab);

                    tab.parent = activeStack;
                }
            }
            group.tabs = pendingItems;
        } else {
            group.tabs = new ArrayList<>();
        }
        group.archive = activeStack;

        // The commit comes before the emits, so subscribers see persisted data.
        realm.commitTransaction();

        stackSubject.onNext(activeStack);
        groupSubject.onNext(group);

        for (StackedSetBar emptyStack : emptyStacks) {
            stackRemoveSubject.onNext(emptyStack);
        }
        // Clearing currentStack lets initStacks create a fresh candidate and start a new location
        // fetch for it.
        currentStack = null;
        pendingItems = null;
        initStacks();
    }

    /**
     * updateToNow refreshes the candidate's dateText. A new stack starts when there is no active
     * stack or when the day text differs; otherwise the current active stack is kept.
     */
    private static StackedSetBar resolveActiveStack() {
        currentStack.updateToNow();

        if (activeStack == null || !currentStack.dateText.equals(activeStack.dateText)) {
            activateCurrentStack();
        } else {
            // Location splits a stack only when both names are known. A null name, from a fetch
            // that is unfinished or failed, never forces a new stack.
            if (currentStack.locationName != null && activeStack.locationName != null &&
                    !activeStack.locationName.equals(currentStack.locationName)) {
                activateCurrentStack();
            }
        }
        return activeStack;
    }

    /**
     * The tab leaves its source group in a first transaction, which is cancelled on failure, and
     * joins the active stack in a second one.
     */
    public static void addPage( final BookmarkTabEntry entry) {
        WebBar tab = entry.tab;
        WebBarGroup group = (WebBarGroup) entry.group;

        if (group != null) {
            Realm realm = App.getCachedRealm();
            realm.beginTransaction();

            try {
               group.removeBar(tab);
               realm.commitTransaction();
            } catch (IllegalStateException | RealmException e) {
                e.printStackTrace();
                realm.cancelTransaction();
            }
        }

        // This may call activateCurrentStack, which opens its own transaction, so it must run
        // between the two transactions here.
        activeStack = resolveActiveStack();

        Realm realm = App.getCachedRealm();
        realm.beginTransaction();
        tab.ensureModel(realm);

        activeStack.addWebBar(tab);
        realm.commitTransaction();
        itemCount++;

        AppEvents.stackCountSubject.onNext(itemCount);
        // Storing the destination lets removePage send the tab back from the same stack.
        entry.targetGroup = activeStack;

        itemAddSubject.onNext(tab);

        // The tab is recorded for promoteStack in case a new location moves it into its own stack.
        if (pendingItems != null) {
            pendingItems.add(tab);
        }

        NoteRepository.tabMovedSubject.onNext(tab);
    }

    /**
     * This reverses addPage. The tab goes back into entry.group at its original position, so
     * entry.group and targetGroup must both be set.
     */
    static void removePage(BookmarkTabEntry entry) {
        WebBar tab = entry.tab;
        StackedSetBar stack = (StackedSetBar) entry.targetGroup;
        WebBarGroup group = (WebBarGroup) entry.group;

        Realm realm = App.getCachedRealm();
        realm.beginTransaction();
        stack.removeWebBar(tab);
        group.insertBar(entry.position, tab);
        realm.commitTransaction();

        // An emptied stack is discarded through stackRemoveSubject, whose handler runs
        // synchronously here, after the commit.
        if (stack.getItems().size() == 0) {
            stackRemoveSubject.onNext(stack);
        }

        if (pendingItems != null && pendingItems.contains(tab)) {
            pendingItems.remove(tab);
        }

        itemCount--;
        AppEvents.stackCountSubject.onNext(itemCount);

        NoteRepository.tabMovedSubject.onNext(tab);
    }

    static void removeBubble(StackedTabEntry entry) {
        StackedSetBar stack = (StackedSetBar) entry.group;

        // Without a stack the count is not changed, but the tab is still dropped from pendingItems
        // and announced as moved.
        if (stack != null) {
            WebBar tab = entry.tab;

            Realm realm = App.getCachedRealm();
            realm.beginTransaction();
            stack.removeWebBar(tab);
            realm.commitTransaction();
            itemCount--;
            AppEvents.stackCountSubject.onNext(itemCount);
        }

        if (pendingItems != null && pendingItems.contains(entry.tab)) {
            pendingItems.remove(entry.tab);
        }

        NoteRepository.tabMovedSubject.onNext(entry.tab);
    }

    /**
     * This inserts at the entry's saved position and does nothing when the entry has no stack.
     */
    static void addBubble(StackedTabEntry entry) {
        StackedSetBar stack = (StackedSetBar) entry.group;

        if (stack != null) {
            WebBar tab = entry.tab;

            Realm realm = App.getCachedRealm();
            realm.beginTransaction();
            stack.insertWebBar(tab, entry.position);
            realm.commitTransaction();
            itemCount++;
            AppEvents.stackCountSubject.onNext(StackManager.itemCount);

            NoteRepository.tabMovedSubject.onNext(tab);
        }
    }

    /**
     * The stack leaves the in-memory list and loses all its tabs in one transaction. Its stored
     * model is not deleted here.
     */
    static void discardStack(StackedSetBar stack) {
        if (stack == null) {
            DebugLog.error("SOMETHING REALLY WRONG.  stacked set was null in stacker..");
        }

        stacks.remove(stack);

        Realm realm = App.getCachedRealm();
        realm.beginTransaction();

        for (WebBar tab : stack.getItems()) {
            stack.removeWebBar(tab);

            if (pendingItems != null && pendingItems.contains(tab)) {
                pendingItems.remove(tab);
            }
        }

        realm.commitTransaction();

        // If the discarded stack was active, the first remaining stack becomes active. With none
        // left, activeStack becomes null and the next addPage activates currentStack.
        if (stack == activeStack) {
            if (stacks.size() > 0) {
                activeStack = stacks.get(0);
            } else {
                activeStack = null;
            }
        }
    }

    /**
     * A model is ensured before inserting, since the tab may come back without one.
     */
    static void restorePage(TabEntryWithGroup entry) {
        StackedSetBar stack = (StackedSetBar) entry.group;
        WebBar tab = entry.tab;

        Realm realm = App.getCachedRealm();
        realm.beginTransaction();

        tab.ensureModel(realm);
        stack.insertWebBar(tab, entry.index);

        realm.commitTransaction();
        itemCount++;

        AppEvents.stackCountSubject.onNext(itemCount);
    }

    /**
     * The count drops even when the entry has no stack, in which case nothing is removed from the
     * store.
     */
    static void undoRemove(ArchivedTabEntry entry) {
        WebBar tab = entry.tab;
        StackedSetBar stack = (StackedSetBar) entry.group;

        itemCount--;
        AppEvents.stackCountSubject.onNext(itemCount);

        // remove item from store
        if (stack != null) {
            Realm realm = App.getCachedRealm();
            realm.beginTransaction();
            stack.removeWebBar(tab);
            realm.commitTransaction();
        }

        if (pendingItems != null && pendingItems.contains(tab)) {
            pendingItems.remove(tab);
        }
    }

    static void redoRemove(ArchivedTabEntry entry) {
        try {
            // A missing group is logged and the method returns before the count is changed.
            if (entry.group == null)
                throw new RuntimeException("Stacker webBarArchiveUndos source is null..invalid undo");
        } catch (Exception exception) {
            DefaultConfig.logException(exception);
            return;
        }

        StackedSetBar stack = (StackedSetBar) entry.group;
        WebBar tab = entry.tab;

        itemCount++;
        AppEvents.stackCountSubject.onNext(itemCount);

        Realm realm = App.getCachedRealm();
        realm.beginTransaction();
        stack.insertWebBar(tab, entry.position);

        realm.commitTransaction();

        // The parent is set after the commit, so later moves treat the tab as a member of this
        // stack.
        tab.parent = stack;
    }

    /**
     * This builds a BookmarkTabEntry from the tab's current parent and runs it through addPage. If
     * the tab was its group's only member, the empty group is then sent for deletion.
     */
    static void insertPage(WebBar insertTab) {
        BookmarkTabEntry pageEntry = new BookmarkTabEntry();
        pageEntry.tab = insertTab;
        WebBarGroup parent = null;
        boolean lastInGroup = false;

        if (insertTab.parent != null) {
            pageEntry.group = insertTab.parent;
            parent = (WebBarGroup) insertTab.parent;
            // The check must happen before addPage, which removes the tab and would leave the
            // group empty.
            if (parent.getItems().size() == 1) {
                lastInGroup = true;
            }
        }

        try {
            insertTab.model.setDescription(insertTab.model.getDescription());
        } catch (IllegalStateException | NullPointerException exception) {
            // the model is missing or no longer valid, so it is created again.
            insertTab.model = null;
            // Recreation commits in its own transaction before addPage opens its own.
            Realm realm = App.getCachedRealm();
            realm.beginTransaction();
            insertTab.ensureModel(realm);
            realm.commitTransaction();
        }

        addPage(pageEntry);

        // The emptied former group is handed to SearchManager.deleteRelay as the transition's
        // source.
        if (lastInGroup) {
            TabTransition tabTransition = new TabTransition();
            tabTransition.from = parent;
            SearchManager.deleteRelay.onNext(tabTransition);
        }
    }

    /**
     * The argument is ignored; only the count changes.
     */
    static void decrementCount(WebBar unused) {
        itemCount--;
        AppEvents.stackCountSubject.onNext(itemCount);
    }


    /**
     * Loads the stored stacks.
     */
    public static void loadStacks() {
        // Empty stacks are dropped and their models deleted in one transaction. For example,
        // loaded stacks with 2, 0 and 5 tabs give itemCount 7, delete the middle stack and make
        // the 5-tab stack active.
        Realm realm = App.getCachedRealm();
        ArrayList<StackedSetBar> loadedStacks = StackedSetBar.loadAll(realm);
        ArrayList<StackedSetBar> emptyStacks = new ArrayList<>();

        realm.beginTransaction();
        for (StackedSetBar stack : loadedStacks) {
            int count = stack.getItems().size();

            if (count == 0) {
                emptyStacks.add(stack);
            }

            // The count is added to rather than reset. Each call, the first of which is made by
            // the static initializer, also appends to stacks.
            itemCount += count;
        }

        // empty stacks are dropped at load
        for (StackedSetBar stack : emptyStacks) {
            loadedStacks.remove(stack);

            stack.stackedSetModel.removeFromRealm();
        }

        realm.commitTransaction();

        // The last loaded stack becomes active, so new pages continue it when resolveActiveStack
        // finds the same day text.
        if (loadedStacks.size() > 0) {
            activeStack = loadedStacks.get(loadedStacks.size() - 1);
        }

        AppEvents.stackCountSubject.onNext(itemCount);

        for (StackedSetBar stack : loadedStacks) {
            stacks.add(stack);
        }

        stackListSubject.onNext(loadedStacks);
    }

    public static ArrayList<StackedSetBar> getStacks() { return stacks; }
}
