/*
 * Handles swipe, tap and action gestures for one tab row of RetrievalFragment on top of
 * SwipeToDeleteTouchListener. Swiping left publishes a StackedTabEntry on
 * SearchManager.insertRelay, swiping right a BookmarkTabEntry on StackManager.pageAddSubject, and
 * a tap sends the tab to WebBarLoader.webBarSubject. It reads and changes the fragment's
 * selection, activeSet, itemViews and pendingRefresh as shared state.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.raldevia.search.R;

class RowActionsBase extends SwipeToDeleteTouchListener {

    final RetrievalFragment fragment;

    /**
     * Leaves owner, the layout resources and views unset; a subclass using this constructor must
     * fill them in.
     */
    public RowActionsBase(RetrievalFragment fragment) {
        this.fragment = fragment;

    }

    public RowActionsBase(RetrievalFragment fragment, WebBar set, View view) {
        this.fragment = fragment;
        owner = set;
        this.deleteLayoutRes = R.layout.swiped_deleted;
        this.undoLayoutRes = R.layout.swiped_stacked;
        // The row view's tag must hold a SwipeRowHolder, or the cast throws.
        views = (SwipeRowHolder) view.getTag();

    }

    @Override
    public void onSwipeLeft() {
        // owner.parent must be a WebBarGroup; the index is the tab's position in it, or -1 if it
        // is not there.
        WebBarGroup parent = (WebBarGroup) owner.parent;
        int index = parent.getItems().indexOf(owner);
        StackedTabEntry entry = new StackedTabEntry(owner, parent, index);
        SearchManager.insertRelay.onNext(entry);
    }

    @Override
    public void onSwipeRight() {
        WebBarGroup parent = (WebBarGroup) owner.parent;
        int index = parent.getItems().indexOf(owner);
        BookmarkTabEntry entry = new BookmarkTabEntry(owner, parent, index);
        StackManager.pageAddSubject.onNext(entry);
    }

    @Override
    public void onSwipeActivated() {

    }

    @Override
    public void onTap() {
        WebBarLoader.webBarSubject.onNext ( owner);
    }

    @Override
    public void onActionClicked() {
        // Only the row whose tab is the current selection reacts to the action.
        if (fragment.selection == null || owner != fragment.selection.tab  ) return;

        animateTo(dismissVelocity, 0);
        swiping = false;

        // The selection is cleared only after its event is published; a selection of any other
        // type stays set.
        if (fragment.selection instanceof StackedTabEntry) {
            SearchManager.updateRelay.onNext((StackedTabEntry) fragment.selection);
            fragment.selection = null;
        }
        else if (fragment.selection instanceof  BookmarkTabEntry) {
            StackManager.pageRemoveSubject.onNext((BookmarkTabEntry) fragment.selection);
            fragment.selection = null;
        }
        // The row of the active set gets its highlight back.
        if (fragment.activeSet == owner)
            WebBar.highlight(fragment.itemViews.get(owner), fragment.getResources());

    }

    @Override
    public Activity getHostActivity() {
        return fragment.getActivity();
    }

    @Override
    public void onSwipeEnd() {
        // Clears the highlight only while a swipe is in progress and the row is still mapped in
        // itemViews.
        if (swiping && fragment.itemViews.containsKey(owner) )
            WebBar.clearHighlight(fragment.itemViews.get(owner), fragment.getResources());
    }

    @Override
    public boolean isScrollLocked() {
        // Scrolling stays locked while the fragment has a refresh pending.
        return fragment.pendingRefresh;
    }
}
