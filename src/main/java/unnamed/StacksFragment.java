/*
 * Keeps a column of stack headers and the bars below them in step with events from the app's
 * managers and repositories. subscribeToStores runs once per fragment instance, from
 * onViewCreated. It wires each event stream to a handler that adds, rebinds, highlights or
 * collapses views. Each shown model object, a StackedSetBar header or a WebBar item, maps to its
 * view in viewsByKey, which every handler uses for lookup and which decides the empty state.
 * currentStack picks the header that new bars go under. activeSelection holds the entry whose bar
 * collapses on the next change, and the selection fields drive a count toolbar built by
 * createActionBar.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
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
import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class StacksFragment extends SubscriptionFragment {


    /**
     * Outer layout; the empty-state view is added to and removed from this one, not from the
     * container.
     */
    private LinearLayout stacksView;
    /**
     * Column holding the drop shadow, stack headers and item bars; the insert indexes in addStack,
     * addElement and addElementView count from its top.
     */
    LinearLayout stackedSetsContainer;
    /**
     * Maps each shown StackedSetBar or WebBar to its view. Its size decides the empty state, and
     * handlers skip any object that is not a key.
     */
    HashMap<Object, View> viewsByKey = new HashMap<Object, View>();
    /**
     * Stack whose header new bars go under in addElementView; addStack sets it to the last stack
     * added, hideStack to StackManager.activeStack.
     */
    private StackedSetBar currentStack;

    /**
     * Element whose bar is highlighted; focusElement clears that highlight before moving it.
     */
    WebBar focusedElement;
    /**
     * Entry whose bar is collapsed when the selection changes, when it is removed, or on a
     * configuration change.
     */
    TabEntry activeSelection;
    private HashMap<Object, View> pendingViews = new HashMap<Object, View>();

    CompositeSubscription actionMode;
    /**
     * onClearSelection acts only while this is set; clearSelection and a count of zero reset it.
     */
    boolean inSelectionMode = false;
    /**
     * Guards against adding the empty-state view twice or removing one that is not there.
     */
    private boolean emptyStateShown = false;

    /**
     * Items picked in selection mode; addNoteToSelected reads only the first, and clearSelection
     * empties the list and zeroes selectedCount.
     */
    ArrayList<WebBar> selectedItems = new ArrayList<>();
    int selectedCount = 0;

    /**
     * Emits the selection count to the toolbar label. A PublishSubject gives late subscribers no
     * earlier value, so createActionBar pushes the current count right after subscribing.
     */
    PublishSubject<Integer> countSubject = PublishSubject.create();
    private Observable<Integer> countObservable = countSubject.asObservable();


    /**
     * Set on the first onViewCreated, so a recreated view neither subscribes again nor adds the
     * stacks a second time.
     */
    private boolean initialized = false;

    /**
     * Added as the container's first child, so headers inserted at index 0 push it down; it is
     * hidden while the empty state shows.
     */
    private View dropShadowView;

    public StacksFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static StacksFragment newInstance() {
        return new StacksFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_stacks, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stacksView = (LinearLayout) view.findViewById(R.id.stacks_view);
        stackedSetsContainer =  (LinearLayout) view.findViewById(R.id.stacked_sets_container);
        // Inflated against the container to get its layout params, then attached by addView.
        dropShadowView = LayoutInflater.from(getActivity()).inflate(R.layout.bars_dropshadow,stackedSetsContainer, false);
        stackedSetsContainer.addView(dropShadowView);

        View topBar = view.findViewById(R.id.stacks_top_bar);
        // requestNoIntercept returns true, so the top bar consumes each touch it receives.
        topBar.setOnTouchListener(StacksFragment::requestNoIntercept);

        // ensure the stacksfragment is only initialized once
        if (!initialized) {
            initialized = true;
            subscribeToStores();
        }
    }

    public void subscribeToStores() {

        // subscribe to different stores

       lifecycleSubscriptions.add(StackManager.stackObservable.subscribe((StackedSetBar e) -> {
            showStack(e);
        }));
        lifecycleSubscriptions.add(StackManager.itemAddObservable.subscribe((WebBar v) -> {
            // checkEmptyState only ever shows the empty state; here viewsByKey already holds the
            // new bar, so it just logs the keys.
            addElementView(v);
            checkEmptyState();
        }));

      lifecycleSubscriptions.add(StackManager.bubbleAddObservable.subscribe((StackedTabEntry v) -> {
          changeSelection(v);
      }));

       lifecycleSubscriptions.add(AppEvents.dismissEvents.subscribe((Object v) -> {
               onSelectionRemoved(v);
        }));

       lifecycleSubscriptions.add(StackManager.pageRemoveObservable.subscribe((BookmarkTabEntry v) -> {
               onWebBarRemoved(v);
        }));

       lifecycleSubscriptions.add(AppEvents.tabOpenedEvents.subscribe((WebBar v) -> {
               focusElement(v);
        }));

       lifecycleSubscriptions.add(StackManager.stackRemoveObservable.subscribe((StackedSetBar s) -> {
                hideStack(s);
                // This runs right away, while the header collapse animation is still going.
                checkEmptyState();
        }));

       lifecycleSubscriptions.add(BookmarkManager.bookmarkInsertObservable.subscribe((ArchivedTabEntry v) -> {
          setSelectionFromAction(v);
      }));


        lifecycleSubscriptions.add(NoteRepository.archiveTabEvents.subscribe((WebBar v) -> {
            hideElement(v);
        }));

        lifecycleSubscriptions.add(StackManager.stackSavedObservable.subscribe((StackedSetBar v) -> {
            updateStackLocation(v);
        }));


        lifecycleSubscriptions.add(AppEvents.imageAddedEvents.subscribe((WebBar v) -> {
            rebindElement(v);
        }));


        lifecycleSubscriptions.add(StackManager.groupObservable.subscribe((ArchiveGroup v) -> {
            removeElements(v);
        }));

        lifecycleSubscriptions.add(StackManager.countObservable.subscribe((TabEntryWithGroup v) -> {
            addElement(v);
        }));


        lifecycleSubscriptions.add(WebBarLoader.saveObservable.subscribe((WebBar v) -> {
           updateElementView(v);
        }));

        lifecycleSubscriptions.add(WebBarLoader.updateObservable.subscribe((WebBar v) -> {
            refreshElementView(v);
        }));


        lifecycleSubscriptions.add(AppEvents.largeFontEvents.subscribe((Boolean v) -> {
            refreshAllElements(v);
        }));


        // noteAddedEvents and noteDeletedEvents each get two subscribers here, and all four
        // handlers rebind the same bar, so each note event binds it twice.
        lifecycleSubscriptions.add(NoteRepository.noteAddedEvents.subscribe((NoteBinding v) -> {
            updateItemView(v);
        }));


        lifecycleSubscriptions.add(NoteRepository.noteDeletedEvents.subscribe((NoteBinding v) -> {
            refreshItemView(v);
        }));

        lifecycleSubscriptions.add(NoteRepository.noteAddedEvents.subscribe((NoteBinding v) -> {
            bindItemView(v);
        }));

        lifecycleSubscriptions.add(NoteRepository.noteDeletedEvents.subscribe((NoteBinding v) -> {
            showItemView(v);
        }));

        lifecycleSubscriptions.add(NoteRepository.imageRemoveEvents.subscribe((KeyedPosition k)-> {
            onItemChanged(k);
        }));

        lifecycleSubscriptions.add(AppEvents.backPressedEvents.subscribe((Boolean b) -> {
            onClearSelection(b);
        }));


        // Stacks that StackManager already holds are drawn now, with empty ones skipped; with
        // none, the fragment waits for lists on stackListObservable.
        ArrayList<StackedSetBar> stacks = StackManager.getStacks();

        if (stacks.size() > 0) {
            addStacks(stacks);

        } else {
            lifecycleSubscriptions.add(StackManager.stackListObservable.subscribe((ArrayList v) -> {
                showNonEmptyStacks(v);
            }));
        }

        // Shows the empty state when nothing was added, as when the stack list was empty.
        checkEmptyState();

    }

    private void showStack(StackedSetBar stack) {
        addStack(stack);
    }

    /**
     * Collapses the selected entry's bar. If its group has no items left, the group's header is
     * collapsed and the group is emitted on stackRemoveSubject. The passed object is not read, and
     * activeSelection keeps its value.
     */
    void onSelectionRemoved(Object removedObject) {
        if (activeSelection !=null) {
            WebBar tab = activeSelection.tab;
            View oldBar = viewsByKey.get(tab);

            StackedSetBar group = (StackedSetBar) activeSelection.group;
            if (group != null) {
                if (group.getItems().size() == 0) {
                    View oldGroup = viewsByKey.get(group);
                    collapseView(oldGroup);
                    viewsByKey.remove(oldGroup);
                    StackManager.stackRemoveSubject.onNext(group);
                }
            }
            collapseView(oldBar);

        }

    }

    /**
     * Collapses the previous selection's bar, then stores the new entry. The old header collapses
     * and its group is emitted on stackRemoveSubject only when the new entry is in another group
     * and the old group is empty. A move within one group keeps the header.
     */
    void changeSelection(StackedTabEntry tabEntry) {
           if (activeSelection !=null) {


                WebBar tab = activeSelection.tab;
                View oldBar = viewsByKey.get(tab);

               StackedSetBar group = (StackedSetBar) activeSelection.group;
               StackedSetBar newGroup = (StackedSetBar) tabEntry.group;
               if (group != null && newGroup != group) {
                   if(group.getItems().size() == 0) {
                       View oldGroup = viewsByKey.get(group);
                       collapseView(oldGroup);
                        StackManager.stackRemoveSubject.onNext(group);
                   }


               }
               collapseView(oldBar);
           }


            activeSelection = tabEntry;
    }

    /**
     * Works like changeSelection, except that an empty old group is only emitted on
     * stackRemoveSubject and its header view is not collapsed here.
     */
    void setSelectionFromAction(ArchivedTabEntry tabEntry) {
        if (activeSelection !=null) {

            View oldBar = viewsByKey.get(activeSelection.tab);


            StackedSetBar group = (StackedSetBar) activeSelection.group;
            StackedSetBar newGroup = (StackedSetBar) tabEntry.group;
            if (group != null && newGroup != group) {
                if(group.getItems().size() == 0) {

                    StackManager.stackRemoveSubject.onNext(group);
                }


            }
            collapseView(oldBar);

        }

        activeSelection = tabEntry;
    }

    /**
     * Removes the bar at once, without the collapse animation. The first checkEmptyState sees the
     * count before removal. The second shows the empty state if this was the last key: one key
     * left drops to zero.
     */
    void onWebBarRemoved(BookmarkTabEntry removedTab) {

        checkEmptyState();

        if (viewsByKey.containsKey(removedTab.tab)) {
            stackedSetsContainer.removeView(viewsByKey.get(removedTab.tab));
            DebugLog.log("remove the web bar from undo");
            viewsByKey.remove(removedTab.tab);
        }

        DebugLog.log(removedTab.tab.toString());
        checkEmptyState();

    }

    /**
     * Points currentStack at StackManager.activeStack before the collapse, so bars added later go
     * under that stack's header.
     */
    private void hideStack(StackedSetBar stack) {
        currentStack = StackManager.activeStack;
        if (viewsByKey.containsKey(stack)) {
            View stackContainer = viewsByKey.get(stack);
            collapseView(stackContainer);
        }
    }

    /**
     * Clears the old highlight first, then highlights the new bar and marks it visited.
     * focusedElement changes only when el has a view; if it has none, the old bar still loses its
     * highlight but stays recorded.
     */
    final void focusElement(WebBar el) {

        if (focusedElement != null) {
            if (viewsByKey.containsKey(focusedElement)) {

                FrameLayout lastWebBar  = (FrameLayout)viewsByKey.get(focusedElement);
                WebBar.clearHighlight(lastWebBar, getResources());
            }
        }

        if (viewsByKey.containsKey(el)) {
            FrameLayout webBar = (FrameLayout) viewsByKey.get(el);
            WebBar.highlight(webBar, getResources());
            el.markVisited(webBar,this.getResources());
            focusedElement = el;
        }
    }

    final void hideElement(WebBar el) {
        if (viewsByKey.containsKey(el)) {
            collapseView(viewsByKey.get(el));
        }
    }

    /**
     * Sets the new location name, or hides the location text when the name is null or empty.
     */
    void updateStackLocation(StackedSetBar stack) {
        if (viewsByKey.containsKey(stack)) {
            View stackView = viewsByKey.get(stack);
            TextView location = (TextView) stackView.findViewById(R.id.stack_bar_location);
            if (stack.locationName !=null) {
                if (stack.locationName.length() > 0) {
                    location.setText(stack.locationName);
                } else {
                    location.setVisibility(View.GONE);
                }
            } else {
                location.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Rebinds images into the existing bar after an image-added event.
     */
    private void rebindElement(WebBar el) {
        if (viewsByKey.containsKey(el)) {
            el.bindImages(LayoutInflater.from(getActivity()), viewsByKey.get(el));
        }

    }

    /**
     * Each tab's old bar collapses and addElementView builds a fresh one. That puts the new view
     * under the same key, so viewsByKey points at the new bar while the old one animates away.
     */
    private void removeElements(ArchiveGroup archive) {

        for (WebBar el : archive.tabs) {
            if (viewsByKey.containsKey(el)) {
                View elementView = viewsByKey.get(el);
                collapseView(elementView);
            }
            addElementView(el);
        }

    }

    /**
     * Inserts the tab's bar at the index the current tab's bar holds, so it lands right above that
     * bar and pushes it down. For example, a current tab at index 4 puts the new bar at 4 and
     * moves the current tab to 5. Does nothing when the current tab has no view.
     */
    private void addElement(TabEntryWithGroup t) {


        WebBar activity = AppEvents.currentTab;
        if (viewsByKey.containsKey(activity)) {
            WebBar v = t.tab;

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            FrameLayout inflatedElement = (FrameLayout) v.inflate(inflater, stackedSetsContainer);
            v.bindView(inflater, inflatedElement);

            viewsByKey.put(v, inflatedElement);
            // Read before addView, so this is still the current tab's own index.
            int pos = indexOfView(AppEvents.currentTab);
            inflatedElement.setOnTouchListener(new ItemSwipeCallback(this,v, inflatedElement));
            inflatedElement.setClickable(true);

            stackedSetsContainer.addView(inflatedElement, pos);
        }
    }

    private void updateElementView(WebBar el) {
        if (viewsByKey.containsKey(el)) {

            View currentWebBar = viewsByKey.get(el);
            el.bindView(LayoutInflater.from(getActivity()), currentWebBar);

        }
    }

    private void refreshElementView(WebBar el) {
        if (viewsByKey.containsKey(el)) {

            View currentWebBar = viewsByKey.get(el);
            el.bindView(LayoutInflater.from(getActivity()), currentWebBar);
        }
    }

    /**
     * Only WebBar keys get new text sizes; WebBarGroup keys reach an empty branch and other keys
     * are skipped. The flag is not read.
     */
    private void refreshAllElements(Boolean refresh) {

            for (Object key : viewsByKey.keySet()) {
                if (key instanceof WebBar) {
                    WebBar el = (WebBar) key;
                    el.refreshTextSizes(viewsByKey.get(el));
                } else if (key instanceof WebBarGroup) {

                }

            }
    }

    /**
     * Rebinds the note's webBar only if the note has one and it is shown.
     */
    private void updateItemView(NoteBinding binding) {

        if (binding.webBar != null) {
            if (viewsByKey.containsKey(binding.webBar)) {
                binding.webBar.bindView(LayoutInflater.from(getActivity()), viewsByKey.get(binding.webBar));
            }
        }

    }

    private void refreshItemView(NoteBinding binding) {
        if (binding.webBar != null) {
            if (viewsByKey.containsKey(binding.webBar)) {
                binding.webBar.bindView(LayoutInflater.from(getActivity()), viewsByKey.get(binding.webBar));
            }
        }

    }


    private void bindItemView(NoteBinding binding) {
        if (binding.webBar != null) {
            if (viewsByKey.containsKey(binding.webBar)) {
                binding.webBar.bindView(LayoutInflater.from(getActivity()), viewsByKey.get(binding.webBar));
            }
        }
    }

    private void showItemView(NoteBinding binding) {
        if (binding.webBar != null) {
            if (viewsByKey.containsKey(binding.webBar)) {
                binding.webBar.bindView(LayoutInflater.from(getActivity()), viewsByKey.get(binding.webBar));
            }
        }
    }

    /**
     * Removes one image from the host's bar, passing the keyed position along.
     */
    private void onItemChanged(KeyedPosition keyedPosition) {
        if (viewsByKey.containsKey(keyedPosition.host)) {
            keyedPosition.host.removeImage(keyedPosition, viewsByKey.get(keyedPosition.host));
        }
    }

    /**
     * On back press while selecting, emits null on toolbarViewSubject and true on
     * backHandledSubject, then clears the selection. The flag is not read.
     */
    private void onClearSelection(Boolean push) {
        if (inSelectionMode) {
            AppEvents.toolbarViewSubject.onNext(null);
            AppEvents.backHandledSubject.onNext(true);
            clearSelection();
        }
    }

    /**
     * Casts the raw list to StackedSetBar items and keeps those with at least one item.
     */
    private void showNonEmptyStacks(ArrayList v) {
        ArrayList<StackedSetBar> stacks = new ArrayList<StackedSetBar>();
        for (StackedSetBar b : (ArrayList<StackedSetBar>)v) {
            if(b.getItems().size() > 0) {
                stacks.add(b);
            }
        }

        addStacks(stacks);
    }


    /**
     * Finds the empty view by id in stacksView and removes it, then shows the shadow again.
     */
    public void hideEmptyState() {
        if (emptyStateShown) {
            View emptyStateView = stacksView.findViewById(R.id.empty_stacks);
            stacksView.removeView(emptyStateView);
            emptyStateShown = false;
            dropShadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows the empty state; hiding happens in addStack and addElementView. With keys
     * present, it just logs each one.
     */
    public void checkEmptyState() {
        DebugLog.log("VISIBLE ELEMENTS SIZE " + Integer.toString(viewsByKey.size()));

        if (viewsByKey.size() == 0) {
            if (!emptyStateShown) {
                showEmptyState();
            }

        }
        else {
            for (Object o : viewsByKey.keySet()) {
                DebugLog.log(o.toString());
            }
        }
    }

    /**
     * Inflated against stacksView for its layout params, then added at the end of it.
     */
    public void showEmptyState() {
        View newTabInflated = LayoutInflater.from(getActivity()).inflate(R.layout.empty_stacks,stacksView,false);
        stacksView.addView(newTabInflated);

        emptyStateShown = true;
        dropShadowView.setVisibility(View.GONE);
    }

    /**
     * Skips stacks with no items. Each added stack goes to the top, so the last one in the list
     * ends up first: [A, B] shows B's header above A's.
     */
    public void addStacks(ArrayList<StackedSetBar> v) {

        for (StackedSetBar sv : v) {
            if (sv.getItems().size() > 0) {
            addStack(sv);
            }
        }
    }

    /**
     * Builds a header and its item bars and registers them in viewsByKey, then makes this stack
     * current so addElementView puts new bars under it. With no location name, the whole title box
     * is hidden.
     */
    public void addStack(StackedSetBar v) {
        hideEmptyState();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FrameLayout stackBar = (FrameLayout) inflater.inflate(R.layout.stacked_set_header, stackedSetsContainer, false);

        TextView stackBarTitle = (TextView) stackBar.findViewById(R.id.stack_bar_title);

        LinearLayout info =  (LinearLayout) stackBar.findViewById(R.id.stack_bar_title_box);


        stackBarTitle.setText(v.dateText);


        TextView locationView = (TextView) stackBar.findViewById(R.id.stack_bar_location);

        if (v.locationName !=null) {
            if (v.locationName.length() > 0) {
                locationView.setText(v.locationName);
            } else  {
                info.setVisibility(View.GONE);
            }
        } else {
            info.setVisibility(View.GONE);
        }

        // the header goes on top, its items directly below it
        stackedSetsContainer.addView(stackBar, 0);

        for (WebBar el : v.getItems()) {


            FrameLayout inflatedElement = (FrameLayout) el.inflate(inflater, stackedSetsContainer);
            el.bindView(inflater, inflatedElement);
            viewsByKey.put(el, inflatedElement);

            inflatedElement.setOnTouchListener(new ItemSwipeCallback(this,el,inflatedElement));
            inflatedElement.setClickable(true);


            // Each item goes to index 1, right under the header, so items end up reversed: items
            // A, B, C show as header, C, B, A.
            stackedSetsContainer.addView(inflatedElement, 1);
        }
        viewsByKey.put(v, stackBar);

        currentStack = v;
    }

    /**
     * Creates a bar for v right under currentStack's header. When no stack is current, v's parent
     * becomes current and gets a header if it has none. Later bars go under currentStack whatever
     * their parent is. If currentStack has no header view, indexOfChild gives -1 and the bar goes
     * to index 0.
     */
    public void addElementView(WebBar v) {
        if(currentStack == null) {
            currentStack = (StackedSetBar)v.parent;

        // Failures here, such as the parent not being a StackedSetBar, are printed, and the bar is
        // still added.
        try {
            if (!viewsByKey.containsKey(v.parent)) {
                StackedSetBar vi = (StackedSetBar)v.parent;
                hideEmptyState();

                FrameLayout stackBar = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.stacked_set_header, stackedSetsContainer, false);


                TextView stackBarTitle = (TextView) stackBar.findViewById(R.id.stack_bar_title);


                stackBarTitle.setText(vi.dateText);
                TextView locationView = (TextView) stackBar.findViewById(R.id.stack_bar_location);
                if (vi.locationName !=null) {
                    if (vi.locationName.length() > 0) {
                        locationView.setText(vi.locationName);
                    } else {
                        // Unlike addStack, only the location text is hidden here, not the title
                        // box.
                        locationView.setVisibility(View.GONE);
                    }
                } else {
                    locationView.setVisibility(View.GONE);
                }

                stackedSetsContainer.addView(stackBar,0);
                viewsByKey.put(vi, stackBar);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        }


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FrameLayout inflatedElement = (FrameLayout) v.inflate(inflater, stackedSetsContainer);


        v.bindView(inflater, inflatedElement);

        viewsByKey.put(v, inflatedElement);
        inflatedElement.setOnTouchListener(new ItemSwipeCallback(this,v,inflatedElement));

        // insert right below the header of the current stack
        stackedSetsContainer.addView(inflatedElement, stackedSetsContainer.indexOfChild(viewsByKey.get(currentStack)) + 1);

        inflatedElement.setClickable(true);

    }

    /**
     * Animates the height from its current value to 0 over 300 ms; both listeners receive this
     * fragment and the view. A null view is ignored, which covers keys missing from viewsByKey.
     */
    public void collapseView(View view) {
        if (view != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getHeight(), 0);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ViewCollapseListener(this, view));
            valueAnimator.addListener(new ViewRemovalListener(this,view));
            valueAnimator.start();
        }
    }

    /**
     * Returns the view's child index in the container, or -1 when the object has no view.
     */
    private int indexOfView(Object object) {
        if (viewsByKey.containsKey(object)) {
            return stackedSetsContainer.indexOfChild(viewsByKey.get(object));
        } else {
            return -1;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Collapses the selected bar, and the group's header when the group is empty, emitting
        // that group on stackRemoveSubject.
        if (activeSelection !=null) {

            collapseView(viewsByKey.get(activeSelection.tab));

            StackedSetBar group = (StackedSetBar) activeSelection.group;
            if (group != null) {
                if(group.getItems().size() == 0) {
                    collapseView(viewsByKey.get(group));
                    StackManager.stackRemoveSubject.onNext(group);
                }


            }
        }

        // A shown empty state is removed and inflated again under the new configuration.
        if (emptyStateShown) {
            hideEmptyState();
            showEmptyState();
        }
    }

    /**
     * Scans the entries in iteration order and returns the first key whose value equals the given
     * one, or null if none does. The value must not be null, since equals is called on it.
     */
    public static <T, E> T findKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Builds the selection toolbar. Its count label follows countSubject through a subscription
     * held in a new actionMode. It is inflated with no parent, so the caller attaches it.
     */
    final View createActionBar() {
        View actionBar = LayoutInflater.from(getActivity()).inflate(R.layout.toolbar_stack_actions, null, false);

        ImageView addNote = actionBar.findViewById(R.id.stack_action_add_note);

        TextView selectedView = actionBar.findViewById(R.id.stack_selected_count);

        // Each call makes a new CompositeSubscription to hold the count subscription for this bar.
        actionMode = new CompositeSubscription();

        actionMode.add(countObservable.subscribe((Integer count) -> {
            updateSelectedCount(selectedView, count);
        }));

        // Pushes the current count so the new label shows it at once.
        countSubject.onNext(selectedCount);
        addNote.setOnClickListener(this::addNoteToSelected);

        return actionBar;


    }

    /**
     * A count of 0 ends selection mode and emits a null view on toolbarViewSubject; the label is still
     * set, e.g. "0 Selected".
     */
    private void updateSelectedCount(TextView selectedView, Integer count) {
        if (count == 0) {
            AppEvents.toolbarViewSubject.onNext(null);
            inSelectionMode = false;

        }
        selectedView.setText(count.toString() + " Selected");
    }

    /**
     * Sends only the first selected item on webBarNoteSubject, then ends selection; with nothing
     * selected, get(0) throws.
     */
    private void addNoteToSelected(View addNoteButton) {
        NoteRepository.webBarNoteSubject.onNext(selectedItems.get(0));
        clearSelection();
    }

    /**
     * Restores each selected bar's look: the current tab keeps its highlight, others lose theirs,
     * then every bar is deselected. After that it resets the selection state and emits null on
     * toolbarViewSubject.
     */
    private void clearSelection() {
        for (WebBar selectedElement : selectedItems) {
            if (viewsByKey.containsKey(selectedElement)) {
                View element = viewsByKey.get(selectedElement);
                if (selectedElement == AppEvents.currentTab) {
                    WebBar.highlight(element, this.getResources());
                } else {
                    WebBar.clearHighlight(element, this.getResources());

                }
                WebBar.deselect(element, this.getResources());
            }
        }
        inSelectionMode = false;
        selectedCount = 0;
        selectedItems.clear();
        AppEvents.toolbarViewSubject.onNext(null);

    }

    // keeps the parent from taking over touches on the top bar
    static boolean requestNoIntercept(View sp, MotionEvent mp) {
        // The call stops ancestors from intercepting this gesture, and returning true consumes the
        // event.
        sp.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }


}
