/*
 * Builds and keeps a vertical list of result groups, where each group shows as a header row, its
 * item rows, an optional load-more row and a spacer, all children of one LinearLayout. Every view
 * is tracked in one of three maps keyed by the group or item object, and positions for new rows
 * are read back from the container through those maps. onViewCreated adds the stored groups and
 * subscribes once to the event streams, whose handlers then add, rebind, highlight or collapse
 * rows. The selection and activeSet fields decide which rows collapse or lose their highlight when
 * another entry is chosen. An empty placeholder is added or removed depending on whether itemViews
 * holds any view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevia.search.App;
import com.raldevia.search.R;
import com.raldevia.search.view.BounceProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RetrievalFragment extends SubscriptionFragment {

    private LinearLayout retrievalView;
    /**
     * Holds every header, item and spacer row, in display order; all index lookups are positions
     * within this layout.
     */
    LinearLayout setsContainer;
    private ScrollView scroller;
    /**
     * The last entry chosen; its row, and its group's rows when that group has become empty,
     * collapse when another entry arrives.
     */
    TabEntry selection;
    /**
     * The row that is currently highlighted; it only changes when the new item's view is tracked.
     */
    WebBar activeSet;
    boolean pendingRefresh = false;
    /**
     * Guards against adding a second placeholder, since showEmptyView itself adds one on every
     * call.
     */
    private boolean emptyShown = false;
    /**
     * Maps a group to its header view and an item to its row view, so the one map drives both
     * lookups and the empty check.
     */
    final HashMap<Object, View> itemViews = new HashMap<>();
    /**
     * Load-more rows and spacers are kept apart from itemViews, so they never count toward the
     * empty check.
     */
    private final HashMap<Object, View> loadMoreViews = new HashMap<>();
    private final HashMap<Object, View> spacerViews = new HashMap<>();

    /**
     * Stays true for the life of the instance, so a recreated view does not subscribe the handlers
     * a second time.
     */
    private boolean loaded;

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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The selected row and the header of its emptied group are collapsed when the
        // configuration changes. Hiding and then showing the placeholder inflates it again under
        // the new configuration.
        if (this.selection != null) {
            this.animateCollapse(this.itemViews.get(this.selection.tab));

            WebBarGroup group = (WebBarGroup) this.selection.group;
            if (group != null && group.getItems().size() == 0) {
                this.animateCollapse(this.itemViews.get(group));
            }
        }
        if (this.emptyShown) {
            this.hideEmptyView();
            this.showEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static RetrievalFragment newInstance() {
        return new RetrievalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_retrieval, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        this.retrievalView = (LinearLayout) rootView.findViewById(R.id.retrieval_view);
        this.setsContainer = (LinearLayout) rootView.findViewById(R.id.retrieval_sets_container);
        this.scroller = (ScrollView) rootView.findViewById(R.id.retrieval_scroller);

        // Loading runs before the loop below, which reads SearchManager.linkItems.
        SearchManager.loadItems();

        // Keeps the parent from intercepting touches on the top bar
        View historyButton = rootView.findViewById(R.id.retrieval_top_bar);
        historyButton.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        });

        // Each stored group is added at child 0, so the last group in the list ends up at the top
        // of the container.
        for (RealmWebBarGroup group : SearchManager.linkItems) {
            this.addSetGroup(group, false);
        }

        if (!this.loaded) {
            this.loaded = true;
            this.subscribeEvents();
        }

        // Runs after the groups are added, so the placeholder only appears when none of them
        // produced a view.
        this.updateEmptyState();
    }

    /**
     * Each handler is added to lifecycleSubscriptions; openUrlEvents is forwarded straight into
     * SearchManager.queryRelay rather than handled here.
     */
    public void subscribeEvents() {
        this.lifecycleSubscriptions.add(NoteRepository.stackTabEvents.subscribe(tab -> this.removeSetView(tab)));

        this.lifecycleSubscriptions.add(SearchManager.insertStream.subscribe(tab -> this.updateSelection(tab)));

        this.lifecycleSubscriptions.add(StackManager.pageAddObservable.subscribe(tab -> this.changeSelection(tab)));

        this.lifecycleSubscriptions.add(SearchManager.pageStream.subscribe(tab -> this.showSearchHeader(tab)));

        this.lifecycleSubscriptions.add(SearchManager.loadStream.subscribe(tab -> this.appendSets(tab)));

        this.lifecycleSubscriptions.add(WebBarLoader.saveObservable.subscribe(tab -> this.rebindSetView(tab)));

        this.lifecycleSubscriptions.add(AppEvents.tabOpenedEvents.subscribe(tab -> this.setActiveSet(tab)));

        this.lifecycleSubscriptions.add(AppEvents.dismissEvents.subscribe(tab -> this.clearSelection(tab)));

        this.lifecycleSubscriptions.add(SearchManager.refreshStream.subscribe(v -> this.onEmptyChanged(v)));

        this.lifecycleSubscriptions.add(AppEvents.backPressedEvents.subscribe(tab -> this.popOverflowBackStack(tab)));

        this.lifecycleSubscriptions.add(SearchManager.deleteStream.subscribe(tab -> this.removeSearch(tab)));

        this.lifecycleSubscriptions.add(SearchManager.attachStream.subscribe(tab -> this.addSetView(tab)));

        this.lifecycleSubscriptions.add(AppEvents.imageAddedEvents.subscribe(tab -> this.bindSetView(tab)));

        this.lifecycleSubscriptions.add(SearchManager.errorStream.subscribe(tab -> this.onSearchFailed(tab)));

        this.lifecycleSubscriptions.add(SearchManager.addedStream.subscribe(tab -> this.showSearchGroup(tab)));

        this.lifecycleSubscriptions.add(SearchManager.webBarStream.subscribe(tab -> this.insertSetView(tab)));

        this.lifecycleSubscriptions.add(AppEvents.openUrlEvents.subscribe(SearchManager.queryRelay::onNext));

        this.lifecycleSubscriptions.add(WebBarLoader.updateObservable.subscribe(a -> this.refreshSetView(a)));

        this.lifecycleSubscriptions.add(AppEvents.drawerHiddenEvents.subscribe(tab -> logSwipeRequest(tab)));

        this.lifecycleSubscriptions.add(AppEvents.largeFontEvents.subscribe(tab -> this.refreshAllSets(tab)));

        this.lifecycleSubscriptions.add(NoteRepository.imageRemoveEvents.subscribe(p -> this.updateSetView(p)));
    }

    /**
     * Items whose row was never added are ignored; the map entry itself is kept.
     */
    private void removeSetView(WebBar webBar) {
        if (this.itemViews.containsKey(webBar)) {
            this.animateCollapse(this.itemViews.get(webBar));
        }
    }

    /**
     * The previous row always collapses. Its group's header, load-more and spacer also collapse
     * when the new entry belongs to a different group and the old group has no items left. For
     * example, moving from the last item of group G to an item of group H removes all of G's rows.
     */
    private void updateSelection(StackedTabEntry tab) {
        if (this.selection != null) {
            View lastTabView = this.itemViews.get(this.selection.tab);

            WebBarGroup lastGroup = (WebBarGroup) this.selection.group;
            WebBarGroup newGroup = (WebBarGroup) tab.group;
            if (newGroup != lastGroup && lastGroup != null && lastGroup.getItems().size() == 0) {
                View lastGroupView = this.itemViews.get(lastGroup);
                View loadMoreView = this.loadMoreViews.get(lastGroup);
                View spacerView = this.spacerViews.get(lastGroup);

                this.animateCollapse(lastGroupView);
                this.animateCollapse(loadMoreView);
                this.animateCollapse(spacerView);
            }

            this.animateCollapse(lastTabView);
        }

        this.selection = tab;
    }

    /**
     * Same steps as updateSelection, applied to a bookmark entry from the page-add stream.
     */
    private void changeSelection(BookmarkTabEntry tab) {
        if (this.selection != null) {
            WebBar lastTab = this.selection.tab;
            View lastTabView = this.itemViews.get(this.selection.tab);

            WebBarGroup lastGroup = (WebBarGroup) this.selection.group;
            WebBarGroup newGroup = (WebBarGroup) tab.group;
            if (lastGroup != null && newGroup != lastGroup && lastGroup.getItems().size() == 0) {
                View lastGroupView = this.itemViews.get(lastGroup);
                View loadMoreView = this.loadMoreViews.get(lastGroup);
                View spacerView = this.spacerViews.get(lastGroup);

                this.animateCollapse(lastGroupView);
                this.animateCollapse(loadMoreView);
                this.animateCollapse(spacerView);
            }

            this.animateCollapse(lastTabView);
        }

        this.selection = tab;
    }

    private void rebindSetView(WebBar page) {
        if (this.itemViews.containsKey(page)) {
            View view = this.itemViews.get(page);
            page.bindView(LayoutInflater.from(this.getActivity()), view);
        }
    }

    /**
     * The old highlight is cleared first, even when the new page has no tracked row; in that case
     * activeSet keeps its old value.
     */
    private void setActiveSet(WebBar page) {
        if (this.activeSet != null && this.itemViews.containsKey(this.activeSet)) {
            FrameLayout view = (FrameLayout) this.itemViews.get(this.activeSet);
            WebBar.clearHighlight(view, this.getResources());
        }

        if (this.itemViews.containsKey(page)) {
            FrameLayout view = (FrameLayout) this.itemViews.get(page);

            WebBar.highlight(view, this.getResources());
            page.markVisited(view, this.getResources());
            this.activeSet = page;
        }
    }

    /**
     * Unlike the two selection updaters there is no new group to compare with, so an empty old
     * group always collapses; the selection field itself is left unchanged.
     */
    void clearSelection(Object event) {
        if (this.selection != null) {
            View lastTabView = this.itemViews.get(this.selection.tab);
            WebBarGroup lastGroup = (WebBarGroup) this.selection.group;
            if (lastGroup != null && lastGroup.getItems().size() == 0) {
                View lastGroupView = this.itemViews.get(lastGroup);
                View loadMoreView = this.loadMoreViews.get(lastGroup);
                View spacerView = this.spacerViews.get(lastGroup);

                this.animateCollapse(lastGroupView);
                this.animateCollapse(loadMoreView);
                this.animateCollapse(spacerView);
            }

            this.animateCollapse(lastTabView);
        }
    }

    private void onEmptyChanged(Boolean refresh) {
        if (refresh) {
        }

        // The refresh flag does not change the outcome; the placeholder is always recomputed from
        // itemViews.
        this.updateEmptyState();
    }

    // Pops the overflow screen when it is on top of the back stack
    private void popOverflowBackStack(Boolean value) {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        int n = fragmentManager.getBackStackEntryCount();

        // Only the topmost back stack entry is checked. The handled signal is sent before the pop,
        // and the inclusive flag also removes the named entry itself.
        if (n > 0 && "retrieval_set_overflow".equals(fragmentManager.getBackStackEntryAt(n - 1).getName())) {
            AppEvents.backHandledSubject.onNext(true);
            fragmentManager.popBackStack("retrieval_set_overflow", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Drops the group's header, load-more and item rows from the maps, collapsing each. It also
     * clears the selection when the selected tab belonged to this group. The spacer is collapsed
     * whether or not the header was tracked.
     */
    private void removeSearch(TabTransition pair) {
        WebBarGroup group = (WebBarGroup) pair.from;
        if (this.itemViews.containsKey(group)) {
            this.animateCollapse(this.itemViews.get(group));
            this.animateCollapse(this.loadMoreViews.get(group));
            this.itemViews.remove(group);
            this.loadMoreViews.remove(group);

            for (WebBar webBar : group.getItems()) {
                if (this.itemViews.containsKey(webBar)) {
                    this.animateCollapse(this.itemViews.get(webBar));
                    this.itemViews.remove(webBar);
                }

                if (this.selection != null && this.selection.tab == webBar) {
                    this.selection = null;
                }
            }
        }

        if (this.spacerViews.containsKey(group)) {
            View spacerView = this.spacerViews.get(group);
            this.animateCollapse(spacerView);
        }
    }

    /**
     * The new row goes directly below the group header (header index plus one), so newer items
     * stack on top of older ones; nothing is added when the header is not tracked.
     */
    private void addSetView(TabWindowPair pair) {
        WebBar webBar = pair.tab;
        WebBarGroup group = pair.window;

        if (this.itemViews.containsKey(group)) {
            int groupIndex = this.indexOfView(group);

            LayoutInflater inflater = LayoutInflater.from(this.getActivity());
            FrameLayout webBarNode = (FrameLayout) webBar.inflate(inflater, this.setsContainer);
            webBar.bindView(inflater, webBarNode);

            this.itemViews.put(webBar, webBarNode);

            webBarNode.setOnTouchListener(new RowActionsBase(this, webBar, webBarNode));

            webBarNode.setClickable(true);
            this.setsContainer.addView(webBarNode, groupIndex + 1);
        }
    }

    void bindSetView(WebBar webBar) {
        if (this.itemViews.containsKey(webBar)) {
            webBar.bindImages(LayoutInflater.from(this.getActivity()), this.itemViews.get(webBar));
        }
    }

    /**
     * Nothing happens for a group whose header is not tracked. Otherwise the header spinner stops,
     * and a group that got no items loses its header and load-more row.
     */
    private void onSearchFailed(WebBarGroup group) {
        if (this.itemViews.containsKey(group)) {
            Toast.makeText(this.getActivity(), "Search failed.\nIs your network connected?", Toast.LENGTH_LONG).show();

            View setHeader = this.itemViews.get(group);
            ((BounceProgressBar) setHeader.findViewById(R.id.retrieval_header_progress_bar)).hideBar();

            if (group.getItems().size() == 0) {
                this.animateCollapse(setHeader);
                this.itemViews.remove(group);

                if (this.loadMoreViews.containsKey(group)) {
                    this.animateCollapse(this.loadMoreViews.get(group));
                    this.loadMoreViews.remove(group);
                }
            }
        }
    }

    private void showSearchGroup(TabPair pair) {
        this.addSetGroup(pair.group, true);
    }

    /**
     * The position is taken relative to the group's first item: with that row at child 3,
     * entry.index 0 gives 4 and entry.index 2 gives 2. If the first item is not tracked,
     * indexOfView yields -1 and the row lands at -entry.index, clamped to 0. The group must hold
     * at least one item for get(0).
     */
    private void insertSetView(TabEntryWithGroup entry) {
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        WebBar webBar = entry.tab;
        RealmWebBarGroup group = (RealmWebBarGroup) entry.group;

        View webBarNode = webBar.inflate(inflater, this.setsContainer);
        webBar.bindView(inflater, webBarNode);
        this.itemViews.put(webBar, webBarNode);

        webBarNode.setOnTouchListener(new RowActionsBase(this, webBar, webBarNode));

        webBarNode.setClickable(true);

        int insertionIndex = this.indexOfView(group.getItems().get(0)) + 1 - entry.index;
        // Values outside the container's range are clamped, so a negative position goes to the top
        // and one past the end is appended.
        if (insertionIndex < 0) {
            this.setsContainer.addView(webBarNode, 0);
        } else if (insertionIndex >= this.setsContainer.getChildCount()) {
            this.setsContainer.addView(webBarNode);
        } else {
            this.setsContainer.addView(webBarNode, insertionIndex);
        }

        // A group with two items shows its header
        if (group.getItems().size() == 2) {
            View headerView = this.itemViews.get(group);
            if (headerView != null) {
                headerView.setVisibility(View.VISIBLE);
            }
        }

        // The first row may have been added here, so the placeholder is checked again.
        this.updateEmptyState();
    }

    void refreshSetView(WebBar page) {
        if (this.itemViews.containsKey(page)) {
            View view = this.itemViews.get(page);
            page.bindView(LayoutInflater.from(this.getActivity()), view);
        }
    }

    private static void logSwipeRequest(Boolean value) {
        App.getTutorials().onFeatureUsed("swipe_request");
    }

    /**
     * Only item rows are resized; group keys match the later branches and are left as they are.
     */
    private void refreshAllSets(Boolean value) {
        for (Object id : this.itemViews.keySet()) {
            if (id instanceof WebBar) {
                WebBar page = (WebBar) id;
                page.refreshTextSizes(this.itemViews.get(page));
            } else if (id instanceof WebBarGroup) {
            } else if (id instanceof RealmWebBarGroup) {
            }
        }
    }

    /**
     * The image is removed through the host item's own row view, and only when that row is still
     * tracked.
     */
    private void updateSetView(KeyedPosition value) {
        if (this.itemViews.containsKey(value.host)) {
            value.host.removeImage(value, this.itemViews.get(value.host));
        }
    }

    /**
     * Every add happens at child 0, so the final order is header, then the items in reverse list
     * order, then the spacer. With items A and B the container starts header, B, A, spacer.
     */
    public void addSetGroup(RealmWebBarGroup group, boolean showAnimation) {
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        View spacerView = inflater.inflate(R.layout.grouped_set_spacer, this.setsContainer, false);
        this.spacerViews.put(group, spacerView);
        this.setsContainer.addView(spacerView, 0);

        for (final WebBar webBar : group.getItems()) {
            View webBarNode = webBar.inflate(inflater, this.setsContainer);
            webBar.bindView(inflater, webBarNode);

            // When a row for this item already exists, the old one is collapsed before its map
            // entry is replaced by the new view.
            if (this.itemViews.containsKey(webBar)) {
                this.animateCollapse(this.itemViews.get(webBar));
            }

            this.itemViews.put(webBar, webBarNode);

            this.setsContainer.addView(webBarNode, 0);
            if (showAnimation) {
                this.animateExpand(webBarNode);
            }

            webBarNode.setOnTouchListener(new RowActionsBase(this, webBar, webBarNode));

            webBarNode.setClickable(true);
        }

        FrameLayout setHeader = (FrameLayout) inflater.inflate(R.layout.retrieval_set_header, this.setsContainer, false);
        TextView headerTitle = (TextView) setHeader.findViewById(R.id.search_engine_name);
        TextView historyTitle = (TextView) setHeader.findViewById(R.id.retrieval_bar_title);
        FrameLayout historySpacer = (FrameLayout) setHeader.findViewById(R.id.retrieval_header_spacer);

        // A non-empty query fills the title; otherwise the header spacer is removed from the
        // layout instead.
        if (group.groupQueryString != null && group.groupQueryString.length() > 0) {
            historyTitle.setText(group.groupQueryString);
        } else {
            historySpacer.setVisibility(View.GONE);
        }

        View overflowImage = setHeader.findViewById(R.id.retrieval_header_overflow);
        overflowImage.setVisibility(View.INVISIBLE);
        headerTitle.setText(group.groupHeaderTitle);

        this.itemViews.put(group, setHeader);

        // A group with fewer than two items and no query keeps a hidden header; insertSetView
        // shows it when the group reaches two items.
        if (group.getItems().size() < 2 && group.groupQueryString == null) {
            setHeader.setVisibility(View.GONE);
        }

        this.setsContainer.addView(setHeader, 0);

        this.updateEmptyState();
    }

    public void hideEmptyView() {
        if (this.emptyShown) {
            // The placeholder is found by id inside retrievalView, the same parent showEmptyView
            // adds it to.
            View emptyView = this.retrievalView.findViewById(R.id.empty_retrieval);
            this.retrievalView.removeView(emptyView);
            this.emptyShown = false;
        }
    }

    public void updateEmptyState() {
        // Only itemViews counts, so a container holding nothing but spacers or load-more rows
        // still shows the placeholder.
        if (this.itemViews.size() == 0) {
            if (!this.emptyShown) {
                this.showEmptyView();
            }
        } else if (this.emptyShown) {
            this.hideEmptyView();
        }
    }

    /**
     * Callers check emptyShown first; calling this twice would add two placeholders.
     */
    public void showEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        View emptyRoot = inflater.inflate(R.layout.empty_retrieval, this.retrievalView, false);
        this.retrievalView.addView(emptyRoot);
        this.emptyShown = true;
    }

    /**
     * Appends the newest page of a group's results. Groups without a tracked header are ignored,
     * so results that arrive after the header is gone are dropped.
     */
    public void appendSets(WebBarGroup window) {
        if (!this.itemViews.containsKey(window)) {
            return;
        }

        ArrayList<WebBar> tabs = window.getItems();
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        int index;
        // The first page hides the header spinner; later pages hide the spinner on the load-more
        // row created for page one.
        if (window.pagesLoaded == 1) {
            FrameLayout setHeader = (FrameLayout) this.itemViews.get(window);
            BounceProgressBar loadMoreProgress = (BounceProgressBar) setHeader.findViewById(R.id.retrieval_header_progress_bar);
            loadMoreProgress.hideBar();

            // After the first page, new rows start below the header. A header that is no longer in
            // the container stops the append.
            index = this.indexOfView(window);
            if (index == -1) {
                return;
            }
        } else {
            // After a later page, new rows go just above the existing load-more row, which moves
            // down as they are added. With load-more at child 5, rows land at 5, 6 and so on.
            index = this.indexOfLoadMore(window) - 1;

            FrameLayout oldLoadMore = (FrameLayout) this.loadMoreViews.get(window);
            if (oldLoadMore != null) {
                BounceProgressBar loadMoreProgress = (BounceProgressBar) oldLoadMore.findViewById(R.id.load_more_progress_bar);
                loadMoreProgress.hideBar();
            }
        }

        // The page is the slice from selectionOffset up to selectionIndex; the bounds must satisfy
        // 0 <= offset <= index <= size or subList throws. It is copied into its own list before
        // the loop.
        int start = window.selectionOffset;
        int end = window.selectionIndex;
        ArrayList<WebBar> children = new ArrayList<>(tabs.subList(start, end));
        for (WebBar webBar : children) {
            // The index is raised before each insert, so the first row sits one below the anchor:
            // with the header at child 2, rows go to 3, 4 and 5.
            index++;

            FrameLayout webBarNode = (FrameLayout) webBar.inflate(inflater, this.setsContainer);
            webBar.bindView(inflater, webBarNode);
            this.itemViews.put(webBar, webBarNode);

            webBarNode.setOnTouchListener(new RowActionsWithHistory(this, webBar, webBarNode));
            webBarNode.setClickable(true);

            this.animateExpand(webBarNode);
            this.setsContainer.addView(webBarNode, index);
        }

        // Only the first page creates a load-more row, placed just below the last new row (child 6
        // in the example above); later pages reuse it.
        if (window.pagesLoaded == 1) {
            FrameLayout loadMoreNode = (FrameLayout) inflater.inflate(R.layout.retrieval_set_load_more, this.setsContainer, false);
            // A click requests the group's next page and runs the spinner reversed until
            // appendSets or onSearchFailed hides it.
            loadMoreNode.setOnClickListener(v -> {
                SearchManager.searchPage(window);

                BounceProgressBar loadMoreProgress = (BounceProgressBar) loadMoreNode.findViewById(R.id.load_more_progress_bar);
                loadMoreProgress.reversed = true;
                loadMoreProgress.showBar();
            });

            this.animateExpand(loadMoreNode);
            this.setsContainer.addView(loadMoreNode, index + 1);
            this.loadMoreViews.put(window, loadMoreNode);
        }
    }

    /**
     * Scrolls to the top because the new header is added at child 0. The header's progress bar
     * keeps running until appendSets or onSearchFailed hides it.
     */
    public void showSearchHeader(WebBarGroup group) {
        this.scroller.scrollTo(0, 0);

        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        FrameLayout setHeader = (FrameLayout) inflater.inflate(R.layout.retrieval_set_header, this.setsContainer, false);
        BounceProgressBar progressBar;

        setHeader.findViewById(R.id.retrieval_header_overflow).setOnClickListener(new OpenOverflowClick(this, group));
        ((TextView) setHeader.findViewById(R.id.retrieval_bar_title)).setText(group.queryString);
        progressBar = (BounceProgressBar) setHeader.findViewById(R.id.retrieval_header_progress_bar);
        progressBar.showBar();

        // Tracking the header here is what lets appendSets, onSearchFailed and removeSearch find
        // the group later.
        this.itemViews.put(group, setHeader);

        this.setsContainer.addView(setHeader, 0);

        App.getTutorials().onFeatureUsed("swipe_request");
        this.updateEmptyState();
    }

    /**
     * Null views are skipped, so callers can pass map lookups directly even when no view exists.
     * The height goes from the current measured height to 0 over 300 ms, with an update listener
     * and an end listener each built from this fragment and the view.
     */
    public void animateCollapse(View view) {
        if (view != null) {
            int finalHeight = 0;
            ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), finalHeight);

            animator.setDuration(300);
            animator.addUpdateListener(new RowCollapseUpdater(this, view));
            animator.addListener(new RemoveViewOnAnimEnd(this, view));

            animator.start();
        }
    }

    /**
     * The target height is the layout-params height read before it is zeroed; the row starts at
     * height 0 and alpha 0 and grows over 400 ms, driven by the update listener.
     */
    public void animateExpand(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final int intrinsicHeight = layoutParams.height;

        layoutParams.height = 0;
        view.setLayoutParams(layoutParams);
        view.setAlpha(0);

        ValueAnimator animator = ValueAnimator.ofInt(0, intrinsicHeight);
        animator.setDuration(400);
        animator.addUpdateListener(new RowExpandUpdater(this, view));
        animator.start();
    }

    /**
     * Linear scan that returns the key of the first entry whose value equals the given one, or
     * null when none does; value must not be null because equals is called on it.
     */
    public static <T, E> T findKey(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * Returns -1 both when the key is not tracked and when its view is not a child of the
     * container.
     */
    private int indexOfView(Object key) {
        return this.itemViews.containsKey(key) ? this.setsContainer.indexOfChild(this.itemViews.get(key)) : -1;
    }

    /**
     * Same rule as indexOfView, applied to the load-more map; appendSets subtracts one from this
     * result to get its anchor.
     */
    private int indexOfLoadMore(Object key) {
        return this.loadMoreViews.containsKey(key) ? this.setsContainer.indexOfChild(this.loadMoreViews.get(key)) : -1;
    }
}
