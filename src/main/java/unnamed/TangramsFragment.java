/*
 * Shows one bookmark folder as a vertical list in treeView: its subfolders, then its optional
 * note, then its bookmark rows, with a breadcrumb bar above that runs from the root section to the
 * shown folder. viewsByItem maps each on-screen model (folder, note or bookmark bar) to its row
 * view, and every event handler looks rows up through it, so events for models outside the shown
 * folder do nothing. Rx streams from BookmarkManager, AppEvents, NoteRepository and WebBarLoader
 * drive inserts, removals and rebinds, and showFolder rebuilds the whole list. Selection state
 * feeds a toolbar whose counter is pushed through selectionSubject. updateEmptyState runs after
 * each change to swap in the empty view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldevia.search.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.support.v4.app.FragmentManager;
import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Row views are created per folder switch, so any cached view reference is only valid until the
 * next showFolder call.
 */
public class TangramsFragment extends SubscriptionFragment {
    /**
     * Bookmark bar whose row carries the opened-tab highlight, so selectTangram can clear it
     * before highlighting another.
     */
    WebBar selectedItem;
    /**
     * Entry whose row is collapsed on dismiss, on detach of a new entry and on configuration
     * change.
     */
    TabEntry activeItem;
    /**
     * Folder whose contents fill treeView; updateNote and removeNote compare against it by
     * identity to decide whether a folder note belongs at the top of the list.
     */
    TangramBar currentFolder;

    /**
     * Keys are WebBar, TangramBar and NoteItem models. The drop shadow is never a key, so the
     * map's size is the count of real rows that updateEmptyState checks.
     */
    HashMap<Object, View> viewsByItem = new HashMap<>();
    /**
     * Pushed to selectionSubject whenever a toolbar is built; clearSelection resets it to 0.
     */
    Integer selectionCount = 0;
    ArrayList<WebBar> selectedTangrams = new ArrayList<>();
    ArrayList<TangramBar> selectedFolders = new ArrayList<>();
    boolean inSelectionMode = false;

    private LinearLayout breadcrumbsBar;

    private ImageView createFolderButton;
    /**
     * Index in treeView where bookmark rows go: it counts the folder and note rows placed above
     * them. Example: two subfolders give [f2, f1, shadow] with index 2; a note at 0 makes [note,
     * f2, f1, shadow] and index 3; bookmarks then go in at 3, each new one above the previous and
     * the shadow staying last.
     */
    int insertIndex = 0;
    LinearLayout treeView;

    /**
     * Holds only the current toolbar's subscription to selectionObservable; createToolbarActions
     * replaces it and updateSelectionToolbar ends it when the count reaches 0.
     */
    CompositeSubscription selectionHelper;

    private View dropShadow;
    TangramTouchListener touchListener;

    /**
     * Kept on the instance across view re-creation, so subscribeActions registers its handlers
     * once per fragment rather than once per view.
     */
    private boolean initialized = false;
    private LinearLayout tangramsView;

    /**
     * Returns a new instance of this fragment.
     */
    public static TangramsFragment newInstance() {
        return new TangramsFragment();
    }


    public TangramsFragment() {
    }

    @Override public void onDestroyView() {
        // Acts only when a toolbar was built and is still subscribed; this releases the selection
        // subscription before the view goes away.
        if (selectionHelper != null && !selectionHelper.isUnsubscribed()) {
            selectionHelper.unsubscribe();
            selectionHelper.clear();
        }

        super.onDestroyView();
    }

    @Override public void onStart() { super.onStart(); }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onCreate(Bundle state) {
        super.onCreate(state);

    }

    /**
     * A PublishSubject does not replay, so a count emitted while no toolbar is subscribed is lost;
     * that is why the current count is pushed right after subscribing.
     */
    PublishSubject<Integer> selectionSubject = PublishSubject.create();
    /**
     * Subscribers get a read-only view of the subject and cannot emit counts themselves.
     */
    private Observable<Integer> selectionObservable = selectionSubject.asObservable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tangrams, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tangramsView = (LinearLayout) view.findViewById(R.id.tangrams_view);
        treeView = (LinearLayout) view.findViewById(R.id.tangram_tree_view);
        breadcrumbsBar = (LinearLayout) view.findViewById(R.id.tangram_breadcrumbs_bar);
        createFolderButton = (ImageView) view.findViewById(R.id.tangram_create_folder);
        // Inflated with treeView only for layout params and left unattached; showFolder adds it as
        // the first child so later inserts at index 0 push it to the bottom.
        dropShadow = LayoutInflater.from(getActivity()).inflate(R.layout.bars_dropshadow, treeView, false);

        // Starts at the root bookmarks section on each view creation.
        currentFolder = BookmarkManager.getBookmarksSection();
        showFolder(currentFolder);
        // The shown folder is the one new bookmarks go into.
        BookmarkManager.sectionSelectSubject.onNext(currentFolder);

        // The folder-creation button opens the create screen.
        createFolderButton.setOnClickListener(createdView -> showCreateTangram(createdView));

        // Keeps ancestor scroll containers from stealing gestures that start on the navigation
        // bar.
        view.findViewById(R.id.tangrams_navigation_bar).setOnTouchListener(TangramsFragment::disallowIntercept);
        // The first view creation subscribes after showFolder has already run, so the initial
        // section push is not delivered to this fragment's own handlers.
        if (!initialized) {
            initialized = true;
            subscribeActions();
        }
    }

    /**
     * Wraps a new empty folder and a fresh SessionSnapshot in a GroupSnapshot, shows
     * CreateTangramFragment over R.id.everything as back-stack entry "create_tangram", then drops
     * the current selection and its toolbar.
     */
    private void showCreateTangram(View from) {
        TangramBar folder = new TangramBar();
        SessionSnapshot sessionSnapshot = new SessionSnapshot();
        GroupSnapshot snapshot = new GroupSnapshot();
        snapshot.folder = folder;
        snapshot.moves = sessionSnapshot;

        FragmentManager fm = getActivity().getSupportFragmentManager();
        CreateTangramFragment fragment = CreateTangramFragment.newInstance(snapshot);

        // Signals the overlay before the transaction is committed.
        AppEvents.overlayShownSubject.onNext(true);
        // The four animations cover enter, exit, pop-enter and pop-exit; the back-stack entry lets
        // Back remove the overlay.
        fm.beginTransaction()
            .setCustomAnimations(R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out)
            .add(R.id.everything, fragment)
            .addToBackStack("create_tangram")
            .commit();

        // Clears selection highlights and state before emitting a null toolbar view, which
        // setCreateFolderVisible treats as no toolbar.
        clearSelection();
        AppEvents.toolbarViewSubject.onNext(null);
    }

    /**
     * Returns false so the touch is not consumed and the view's own handling still runs.
     */
    private static boolean disallowIntercept(View v, MotionEvent event) {
        // Asks the parent, and through it each ancestor, not to intercept the rest of this
        // gesture.
        v.getParent().requestDisallowInterceptTouchEvent(true);

        return false;
    }

    /**
     * Every handler is added to lifecycleSubscriptions. Most look their model up in viewsByItem
     * first; the three insert handlers create a row unconditionally.
     */
    private void subscribeActions() {
        // Archived entries, archived bars and removals change rows in place; a section selection
        // rebuilds the list.
        lifecycleSubscriptions.add(BookmarkManager.bookmarkInsertObservable.subscribe(this::addTangramItem));
        lifecycleSubscriptions.add(BookmarkManager.bookmarkArchivedObservable.subscribe(this::addTangram));
        lifecycleSubscriptions.add(BookmarkManager.bookmarkRemoveObservable.subscribe(this::removeTangramItem));
        lifecycleSubscriptions.add(BookmarkManager.sectionSelectObservable.subscribe(this::showFolder));

        // Opening a tab moves the highlight to that tab's row.
        lifecycleSubscriptions.add(AppEvents.tabOpenedEvents.subscribe(this::selectTangram));

        // Back presses are routed to handleBack, which signals backHandledSubject only when it
        // acts.
        lifecycleSubscriptions.add(AppEvents.backPressedEvents.subscribe(this::handleBack));
        lifecycleSubscriptions.add(BookmarkManager.sectionRenameObservable.subscribe(this::updateFolder));
        lifecycleSubscriptions.add(
                AppEvents.folderChangedEvents.subscribe(model -> rebindFolder(model)));
        lifecycleSubscriptions.add(
                BookmarkManager.bookmarkRenameObservable.subscribe(model -> rebindTangram(model)));

        lifecycleSubscriptions.add(
                AppEvents.imageAddedEvents.subscribe(model -> bindTangramImages(model)));

        lifecycleSubscriptions.add(
                WebBarLoader.saveObservable.subscribe(model -> bindTangram(model)));

        lifecycleSubscriptions.add(WebBarLoader.updateObservable.subscribe(model -> refreshTangram(model)));

        // clear/reset active item
        lifecycleSubscriptions.add(
                AppEvents.dismissEvents.subscribe(event -> clearActiveItem(event)));

        // set active item
        lifecycleSubscriptions.add(
                BookmarkManager.bookmarkDetachObservable.subscribe(
                        stackedEntry -> setActiveItem(stackedEntry)));

        lifecycleSubscriptions.add(BookmarkManager.bookmarkAddObservable.subscribe(
                addedEntry -> addNewTangram(addedEntry)));

        lifecycleSubscriptions.add(AppEvents.toolbarViewEvents.subscribe(
                this::setCreateFolderVisible));
        lifecycleSubscriptions.add(AppEvents.largeFontEvents.subscribe(this::updateAllTangrams));


        lifecycleSubscriptions.add(
                NoteRepository.noteAddedEvents.subscribe(
                        bound -> updateNote(bound)));


        lifecycleSubscriptions.add(
                NoteRepository.noteDeletedEvents.subscribe(
                        bound -> removeNote(bound)));
    }

    /**
     * Builds a row for the archived entry's bar and inserts it at insertIndex, the top of the
     * bookmark group below folders and note.
     */
    private void addTangramItem(ArchivedTabEntry item) {
        WebBar bar = item.tab;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FrameLayout frameLayout = (FrameLayout) bar.inflate(inflater, treeView);
        bar.bindView(inflater, frameLayout);

        // The map entry is added before updateEmptyState runs so the new row counts as content.
        viewsByItem.put(bar, frameLayout);

        frameLayout.setOnTouchListener(new TangramTouchListener(this, bar, frameLayout));
        // A clickable view keeps receiving the rest of a gesture after ACTION_DOWN even when the
        // touch listener returns false.
        frameLayout.setClickable(true);
        treeView.addView(frameLayout, insertIndex);

        updateEmptyState();
    }

    /**
     * Same row construction as addTangramItem but takes the bar directly.
     */
    final void addTangram(WebBar bar) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FrameLayout frameLayout = (FrameLayout) bar.inflate(inflater, treeView);
        bar.bindView(inflater, frameLayout);

        viewsByItem.put(bar, frameLayout);

        frameLayout.setOnTouchListener(new TangramTouchListener(this, bar, frameLayout));
        frameLayout.setClickable(true);
        treeView.addView(frameLayout, insertIndex);

        updateEmptyState();
    }

    /**
     * Removes the row only if the bar is shown here; the map entry goes too, so an emptied folder
     * switches to the empty view.
     */
    private void removeTangramItem(ArchivedTabEntry deleted) {
        WebBar bar = deleted.tab;

        if (viewsByItem.containsKey(bar)) {
            treeView.removeView(viewsByItem.get(bar));
            viewsByItem.remove(bar);
        }

        updateEmptyState();
    }

    /**
     * Moves the opened-tab highlight. If the new tangram has no row here, the old highlight is
     * still cleared but selectedItem keeps the previous bar.
     */
    final void selectTangram(WebBar tangram) {
        if (selectedItem != null && viewsByItem.containsKey(selectedItem)) {
            WebBar.clearHighlight((FrameLayout) viewsByItem.get(selectedItem), getResources());
        }

        if (viewsByItem.containsKey(tangram)) {
            FrameLayout frameLayout = (FrameLayout) viewsByItem.get(tangram);
            WebBar.highlight(frameLayout, getResources());
            // Marks the row as visited in addition to highlighting it.
            tangram.markVisited(frameLayout, this.getResources());
            selectedItem = tangram;
        }
    }

    /**
     * The Boolean argument is not read. With back-stack entries it acts only when the top entry is
     * "move_tangram"; other entries such as "create_tangram" are left untouched. With an empty
     * stack it leaves selection mode if active.
     */
    private void handleBack(Boolean pressed) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        int stack = fragmentManager.getBackStackEntryCount();
        if (stack > 0) {
            // pop the move screen if it is on top of the back stack
            if ("move_tangram".equals(fragmentManager.getBackStackEntryAt(stack - 1).getName())) {
                AppEvents.backHandledSubject.onNext(true);
                // INCLUSIVE pops the named entry as well as any above it.
                fragmentManager.popBackStack("move_tangram", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else {
            if (inSelectionMode) {
                // Removes the selection toolbar before clearing the selection state.
                AppEvents.toolbarViewSubject.onNext(null);
                AppEvents.backHandledSubject.onNext(true);
                clearSelection();
            }
        }
    }


    /**
     * Folder renames rebind the folder row only when that folder is a child row of the shown
     * folder.
     */
    private void updateFolder(TangramBar tangram) {
        if (viewsByItem.containsKey(tangram)) {
            tangram.bindView(viewsByItem.get(tangram));
        }
    }

    /**
     * Same rebind as updateFolder, driven by folder change events.
     */
    private void rebindFolder(TangramBar tangram) {
        if (viewsByItem.containsKey(tangram)) {
            tangram.bindView(viewsByItem.get(tangram));
        }
    }

    /**
     * Bookmark renames rebind the bar's row with a fresh inflater.
     */
    final void rebindTangram(WebBar tangram) {
        if (viewsByItem.containsKey(tangram)) {
            tangram.bindView(LayoutInflater.from(this.getActivity()), viewsByItem.get(tangram));
        }
    }

    /**
     * Rebinds only the image part of a bar's row when an image is added.
     */
    private void bindTangramImages(WebBar tangram) {
        if (viewsByItem.containsKey(tangram)) {
            tangram.bindImages(LayoutInflater.from(this.getActivity()), viewsByItem.get(tangram));
        }
    }

    /**
     * Saved bars are rebound in place; bars not shown are ignored.
     */
    private void bindTangram(WebBar tangram) {
        if (viewsByItem.containsKey(tangram)) {
            View itemView = viewsByItem.get(tangram);
            tangram.bindView(LayoutInflater.from(this.getActivity()), itemView);
        }
    }

    /**
     * Updates from the loader rebind in place like bindTangram.
     */
    private void refreshTangram(WebBar tangram) {
        if (viewsByItem.containsKey(tangram)) {
            View itemView = viewsByItem.get(tangram);
            tangram.bindView(LayoutInflater.from(this.getActivity()), itemView);
        }
    }

    /**
     * The event value is not read. The row is collapsed but activeItem is not cleared; a missing
     * row gives null, which animateCollapse ignores.
     */
    private void clearActiveItem(Object nothing) {
        if (activeItem != null) {
            animateCollapse(viewsByItem.get(activeItem.tab));
        }
    }

    /**
     * Collapses the previously active row before the new entry replaces it.
     */
    private void setActiveItem(StackedTabEntry entry) {
        if (activeItem != null) {
            animateCollapse(viewsByItem.get(activeItem.tab));
        }
        activeItem = entry;

    }

    /**
     * Inserts the new row at the index the current tab's row holds, so it lands just above it.
     * Example: current tab at index 4 gives the new row index 4 and moves the tab to 5. The row is
     * put into treeView only when the current tab has a row here.
     */
    private void addNewTangram(TabEntryWithGroup item) {
        WebBar bar = item.tab;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FrameLayout frameLayout = (FrameLayout) bar.inflate(inflater, treeView);
        bar.bindView(inflater, frameLayout);

        viewsByItem.put(bar, frameLayout);

        frameLayout.setOnTouchListener(new TangramTouchListener(this, bar, frameLayout));
        frameLayout.setClickable(true);
        if (viewsByItem.containsKey(AppEvents.currentTab)) {
            int current = indexOfItem(AppEvents.currentTab);
            treeView.addView(frameLayout, current);
        }

        updateEmptyState();
    }

    /**
     * A null view means no toolbar is showing, so the button is shown and enabled. Otherwise
     * INVISIBLE keeps its space in the layout while disabling clicks.
     */
    private void setCreateFolderVisible(View menuItem) {
        if (menuItem == null) {
            createFolderButton.setVisibility(View.VISIBLE);
            createFolderButton.setEnabled(true);
        } else {
            createFolderButton.setVisibility(View.INVISIBLE);
            createFolderButton.setEnabled(false);
        }
    }

    /**
     * The Boolean is not read; only WebBar keys get their text sizes refreshed, and folder and
     * note rows are left as they are.
     */
    private void updateAllTangrams(Boolean largeFont) {
        for (Object model : viewsByItem.keySet()) {
            if (model instanceof WebBar) {
                WebBar bar = (WebBar) model;
                bar.refreshTextSizes(viewsByItem.get(bar));
            } else if (model instanceof WebBarGroup) {
            }
        }
    }

    /**
     * Three cases: a bar's note rebinds that bar's row; a folder shown as a child row rebinds that
     * row; a note of the shown folder itself gets a note row at the top, reused if mapped or
     * created otherwise.
     */
    private void updateNote(NoteBinding bound) {
        if (bound.webBar != null) {
            if (viewsByItem.containsKey(bound.webBar)) {
                bound.webBar.bindView(LayoutInflater.from(this.getActivity()), viewsByItem.get(bound.webBar));
            }
        } else if (bound.section != null) {
            if (viewsByItem.containsKey(bound.section)) {
                bound.section.bindView((viewsByItem.get(bound.section)));
            } else if (bound.section == currentFolder) {
                NoteItem noteItem = bound.section.note;
                View noteView;
                if (viewsByItem.containsKey(noteItem)) {
                    noteView = viewsByItem.get(noteItem);

                } else {
                    noteView = getActivity().getLayoutInflater().inflate(R.layout.tangram_note, treeView, false);

                    // The note goes above folders, so insertIndex grows by one to keep bookmark
                    // rows below it. Example: two folders give index 2, and the new note makes it
                    // 3.
                    treeView.addView(noteView, 0);
                    insertIndex++;
                    viewsByItem.put(noteItem, noteView);

                    // Tapping the note publishes its folder on folderNoteSubject.
                    noteView.setOnClickListener(v -> clickNote(bound, v));
                }

                // Binding runs for both a reused and a new note row.
                noteItem.bindTangramNoteView(noteView);

            }
        }

        updateEmptyState();
    }

    /**
     * The view argument is not read; only the note's folder is published.
     */
    private static void clickNote(NoteBinding bound, View noteView) {
        NoteRepository.folderNoteSubject.onNext(bound.section);
    }

    /**
     * Mirrors updateNote. For the shown folder's own note, the row is collapsed and its map entry
     * dropped at once, so the empty check already excludes it while the animation runs.
     */
    private void removeNote(NoteBinding bound) {
        if (bound.webBar != null) {
            if (viewsByItem.containsKey(bound.webBar)) {
                bound.webBar.bindView(LayoutInflater.from(this.getActivity()), viewsByItem.get(bound.webBar));
            }
        } else if (bound.section != null) {
            if (viewsByItem.containsKey(bound.section)) {
                bound.section.bindView((viewsByItem.get(bound.section)));
            } else if (bound.section == currentFolder) {
                if (viewsByItem.containsKey(bound.note)) {
                    animateCollapse(viewsByItem.get(bound.note));
                    viewsByItem.remove(bound.note);
                    // Undoes the increment made when the note row was placed above the bookmark
                    // rows.
                    insertIndex--;
                }
            }
        }

        updateEmptyState();
    }

    /**
     * Rebuilds the whole list and breadcrumb bar for a section and resets insertIndex. Order
     * matters: folders, then note, then bookmark rows, so insertIndex counts exactly the rows
     * above the bookmarks.
     */
    private void showFolder(TangramBar section) {
        treeView.removeAllViews();
        viewsByItem.clear();
        // The shadow is added first so every later insert at index 0 or at insertIndex stays above
        // it.
        treeView.addView(dropShadow);
        currentFolder = section;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        insertIndex = 0;
        // Each child goes in at 0, so children appear in reverse of their list order.
        for (TangramBar child : section.children) {
            ViewGroup frameLayout = (ViewGroup) child.inflate(inflater, treeView);
            child.initHolder(frameLayout);
            child.bindView(frameLayout);
            // Folders get click and long-click listeners, while bookmark rows get a touch
            // listener.
            frameLayout.setOnClickListener(new FolderClickListener(this, child, frameLayout));
            frameLayout.setOnLongClickListener(new FolderLongClickListener(this, child, frameLayout));

            viewsByItem.put(child, frameLayout);
            treeView.addView(frameLayout, 0);
            insertIndex++;
        }

        breadcrumbsBar.removeAllViews();


        ArrayList<TangramBar> parents = new ArrayList<>();


        // Collects the chain [section, parent, ..., root] by following getParent until null.
        TangramBar current = section;
        parents.add(section);
        while (current.getParent() != null) {
            parents.add(current.getParent());
            current = current.getParent();
        }
        // Each breadcrumb is inserted at 0, so the root ends up leftmost and the shown section
        // rightmost.
        for (int p = 0; p < parents.size(); p++) {
            TangramBar parent = parents.get(p);
            LinearLayout breadcrumbView = (LinearLayout) inflater.inflate(R.layout.tangram_breadcrumb, breadcrumbsBar, false);
            TextView breadcrumbTitle = (TextView) breadcrumbView.findViewById(R.id.tangram_breadcrumb_title);

            breadcrumbTitle.setTextColor(getResources().getColor(R.color.section_text));
            breadcrumbTitle.setText(parent.title);
            // The last entry is the root, whose title is replaced by an icon and a fixed label.
            if (p == parents.size() - 1) {
                SpannableStringBuilder ssb = new SpannableStringBuilder("[icon]  " + "Bookmarks Section");
                ImageSpan is = new ImageSpan(getActivity(), R.drawable.bookmarks_2);
                // The placeholder starts at 0, so the span covers indices 0 to 6 and the ImageSpan
                // draws the drawable in place of those six characters.
                int start = "[icon]  Bookmarks Section".indexOf("[icon]");
                int end = start + "[icon]".length();
                ssb.setSpan(is, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                breadcrumbTitle.setText(ssb);
            }

            // Entry 0 is the shown section: it gets the bottom-border background and no spacer
            // after it.
            if (p == 0) {
                breadcrumbTitle.setBackgroundResource(R.drawable.section_header_title_bottom_border);
                FrameLayout ending = (FrameLayout) breadcrumbView.findViewById(R.id.breadcrumb_spacer);
                ending.setVisibility(View.GONE);
            }
            // Tapping a breadcrumb publishes that folder on sectionSelectSubject.
            breadcrumbView.setOnClickListener(v -> openFolderDirect(parent, v));
            breadcrumbsBar.addView(breadcrumbView, 0);
        }

        if (section.note != null) {
            View noteView = getActivity().getLayoutInflater().inflate(R.layout.tangram_note, treeView, false);

            // Note row at 0 sits above all folder rows; insertIndex grows to keep bookmarks below
            // it.
            treeView.addView(noteView, 0);
            insertIndex++;
            viewsByItem.put(section.note, noteView);

            noteView.setOnClickListener(v -> openFolderNote(section, v));
            section.note.bindTangramNoteView(noteView);
        }

        // Each bar goes in at the same insertIndex, so later bars sit above earlier ones.
        for (WebBar tangram : section.getItems()) {
            FrameLayout frameLayout = (FrameLayout) tangram.inflate(inflater, treeView);
            tangram.bindView(inflater, frameLayout);
            viewsByItem.put(tangram, frameLayout);
            tangram.initHolder(frameLayout);


            frameLayout.setOnTouchListener(new TangramTouchListener(this, tangram, frameLayout));
            frameLayout.setClickable(true);
            treeView.addView(frameLayout, insertIndex);
        }

        // When an image is removed, rebindItem drops it from its host bar's row if that row is
        // shown.
        lifecycleSubscriptions.add(NoteRepository.imageRemoveEvents.subscribe(position -> rebindItem(position)));

        updateEmptyState();
    }



    /**
     * The view argument is not read; selecting the folder is left to subscribers of
     * sectionSelectSubject.
     */
    static void openFolderDirect(TangramBar section, View folderView) {
        BookmarkManager.sectionSelectSubject.onNext(section);
    }

    /**
     * The view argument is not read.
     */
    static void openFolderNote(TangramBar section, View noteView) {
        NoteRepository.folderNoteSubject.onNext(section);
    }


    /**
     * Acts only when the image's host bar has a row in the shown folder.
     */
    private void rebindItem(KeyedPosition keyedPosition) {
        if (viewsByItem.containsKey(keyedPosition.host)) {
            keyedPosition.host.removeImage(keyedPosition, viewsByItem.get(keyedPosition.host));
        }
    }

    /**
     * With no rows it shows the empty view once and hides the shadow. When rows come back after an
     * empty state it removes every child of tangramsView and shows the shadow again.
     */
    public void updateEmptyState() {
        if (viewsByItem.size() == 0) {
            if (!emptyShown) {
                showEmptyView();
                dropShadow.setVisibility(View.GONE);
            }
        } else if (emptyShown) {
            tangramsView.removeAllViews();
            emptyShown = false;
            dropShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guards against adding a second empty view.
     */
    private boolean emptyShown = false;

    /**
     * Adds unconditionally, so callers check emptyShown first.
     */
    public void showEmptyView() {
        View empty = LayoutInflater.from(this.getActivity()).inflate(R.layout.empty_tangrams, tangramsView, false);

        tangramsView.addView(empty);

        emptyShown = true;

        dropShadow.setVisibility(View.GONE);
    }

    /**
     * Finds the empty view by its id R.id.empty_tangrams and removes only that child.
     */
    public void hideEmptyView() {
        if (emptyShown) {
            tangramsView.removeView(tangramsView.findViewById(R.id.empty_tangrams));
            emptyShown = false;
            dropShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates fresh subscriptions for each toolbar. Pushing selectionCount right away makes the new
     * toolbar render the current count.
     */
    final View createToolbarActions() {
        // Inflated with no parent because the toolbar is handed to whoever displays it.
        View toolbar = LayoutInflater.from(this.getActivity()).inflate(R.layout.toolbar_tangram_actions, null, false);

        ImageView note = (ImageView) toolbar.findViewById(R.id.tangram_action_note);
        ImageView move = (ImageView) toolbar.findViewById(R.id.tangram_action_move);
        ImageView edit = (ImageView) toolbar.findViewById(R.id.tangram_action_edit);
        ImageView newTangram = (ImageView) toolbar.findViewById(R.id.tangram_action_new_tangram);

        ImageView delete = (ImageView) toolbar.findViewById(R.id.tangram_action_delete);
        TextView selected = (TextView) toolbar.findViewById(R.id.tangram_selected_count);

        // An unsubscribed CompositeSubscription in RxJava 1 unsubscribes anything added to it, so
        // each toolbar needs a new one.
        selectionHelper = new CompositeSubscription();

        // The lambda captures this toolbar's views, so each count updates the toolbar being built.
        selectionHelper.add(selectionObservable.subscribe(count -> updateSelectionToolbar(edit, note, selected, count)));
        selectionSubject.onNext(selectionCount);

        // Each action listener gets this fragment to act on the current selection.
        note.setOnClickListener(new NoteActionClickListener(this));
        delete.setOnClickListener(new DeleteActionClickListener(this));
        edit.setOnClickListener(new EditActionClickListener(this));
        newTangram.setOnClickListener(new NewTangramActionClickListener(this));
        move.setOnClickListener(new MoveActionClickListener(this));


        return toolbar;
    }

    /**
     * Count 0 removes the toolbar, ends this toolbar's subscription from inside its own callback
     * and leaves selection mode. One selected folder shows edit and note; one selected bar shows
     * note only; any other count, e.g. 2, hides both.
     */
    final void updateSelectionToolbar(ImageView edit, ImageView note, TextView selected, Integer selectedCount) {
        if (selectedCount == 0) {
            AppEvents.toolbarViewSubject.onNext(null);
            selectionHelper.unsubscribe();
            selectionHelper.clear();
            inSelectionMode = false;
        } else if (selectedCount == 1 && selectedFolders.size() == 1) {
            if (selectedFolders.size() == 1) {
                edit.setVisibility(View.VISIBLE);
                note.setVisibility(View.VISIBLE);
            }
        } else if (selectedCount == 1 && selectedTangrams.size() == 1) {
            note.setVisibility(View.VISIBLE);
            edit.setVisibility(View.GONE);
        } else {
            note.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        }


        // Example: a count of 3 shows "3 Selected"; the text is also set for a count of 0.
        selected.setText(selectedCount.toString() + " Selected");
    }

    /**
     * The shown total adds moved and deleted entries. Example: 2 transitions and 3 stacked entries
     * show "5 Deleted".
     */
    View createUndoBar(final SessionState sessionState) {
        View undoBar = LayoutInflater.from(getActivity()).inflate(R.layout.undo_bar_delete_undo, null, false);

        LinearLayout multiUndo = (LinearLayout) undoBar.findViewById(R.id.multi_undo_button);
        multiUndo.setOnClickListener(v -> undoDelete(sessionState, v));

        int deleteCount = sessionState.transitions.size();
        deleteCount += sessionState.stacked.size();
        TextView deleted = (TextView) undoBar.findViewById(R.id.undo_bar_deleted);
        deleted.setText(Integer.toString(deleteCount) + " Deleted");
        return undoBar;
    }

    /**
     * Restores transitions first and then deleted entries, each list from last to first, then
     * rebuilds the shown folder and emits null to the bottom bar.
     */
    private void undoDelete(SessionState sessionState, View multiUndo) {
        int transitionCount = sessionState.transitions.size();

        while (transitionCount > 0) {
            // Pre-decrement gives indices size-1 down to 0.
            TabTransition entry = sessionState.transitions.get(--transitionCount);
            BookmarkManager.sectionRestoreSubject.onNext(entry);
        }

        int deletedCount = sessionState.stacked.size();
        while (deletedCount > 0) {
            StackedTabEntry entry = sessionState.stacked.get(--deletedCount);
            BookmarkManager.bookmarkRestoreSubject.onNext(entry);
        }
        // Rebuilding from the model avoids tracking where each restored row belongs.
        showFolder(currentFolder);
        AppEvents.bottomBarViewSubject.onNext(null);
    }

    /**
     * Animates the row's height from its current value to 0 over 300 ms; the two listeners apply
     * the heights and handle the end. Null rows are ignored.
     */
    public void animateCollapse(final View collapsedView) {
        if (collapsedView != null) {
            final int initialHeight = collapsedView.getHeight();
            ValueAnimator anim = ValueAnimator.ofInt(initialHeight, 0);

            anim.setDuration(300);

            anim.addUpdateListener(new CollapseUpdateListener(this, collapsedView));
            anim.addListener(new CollapseAnimatorListener(this, collapsedView));
            anim.start();
        }
    }

    /**
     * Restores each selected bar's normal look, keeping the highlight on the current tab's row,
     * and resets each selected folder's background. It does not push the reset count to
     * selectionSubject.
     */
    final void clearSelection() {
        for (WebBar tangram : selectedTangrams) {
            if (viewsByItem.containsKey(tangram)) {
                View itemView = viewsByItem.get(tangram);
                SwipeRowHolder tag = (SwipeRowHolder) itemView.getTag();

                // Identity comparison: only the exact current tab object keeps its highlight.
                if (tangram == AppEvents.currentTab) {
                    WebBar.highlight((FrameLayout) itemView, getResources());
                } else {
                    WebBar.clearHighlight((FrameLayout) itemView, getResources());
                }

                WebBar.deselect(itemView, getResources());
            }
        }

        for (TangramBar folder : selectedFolders) {
            if (viewsByItem.containsKey(folder)) {
                View itemView = viewsByItem.get(folder);
                folder.resetBackground(itemView, getResources());

                folder.deselect(itemView, getResources());
            }
        }

        // State is reset after both loops because they iterate the selection lists.
        inSelectionMode = false;
        selectionCount = 0;
        selectedFolders.clear();
        selectedTangrams.clear();
    }


    /**
     * A configuration change also collapses the active row.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (activeItem != null) {
            animateCollapse(viewsByItem.get(activeItem.tab));
        }

        // re-inflate the empty view
        if (emptyShown) {
            // Hiding before showing keeps a single copy while picking up resources for the new
            // configuration.
            hideEmptyView();
            showEmptyView();
        }
    }

    /**
     * Returns -1 when the model has no row.
     */
    private int indexOfItem(Object item) {
        if (viewsByItem.containsKey(item)) {
            return treeView.indexOfChild(viewsByItem.get(item));
        } else {
            return -1;
        }
    }

    /**
     * Linear scan that returns the first key whose value equals the argument, in the map's
     * iteration order, or null if none. The value must not be null, since equals is called on it.
     */
    public static <T, E> T findKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
