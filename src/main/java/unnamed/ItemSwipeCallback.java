/*
 * Turns swipes, activations and taps on one stacks row into RxJava emissions and changes to the
 * shared StacksFragment selection state. Left and right swipes build a stack or archive entry
 * positioned by the row's index in its parent set and publish it to StackManager or
 * BookmarkManager. Taps and activations change inSelectionMode, selectedItems and selectedCount
 * and restyle rows looked up in viewsByKey. The inherited swiping flag stops tap and activation
 * handling while a swipe is in progress.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.raldevia.search.R;

/**
 * Handles swipes and taps for one row. owner is the row's WebBar and fragment is the stacks screen.
 */
class ItemSwipeCallback extends SwipeToDeleteTouchListener {
    /**
     * Shared stacks screen: the handlers read and change its selection fields and look up row
     * views in its viewsByKey map.
     */
    final StacksFragment fragment;

    public ItemSwipeCallback(StacksFragment fragment, WebBar owner, FrameLayout container) {
        this.fragment = fragment;
        this.owner = owner;
        this.deleteLayoutRes = R.layout.swiped_deleted;
        this.undoLayoutRes = R.layout.swiped_archived;
        // The container's tag must be a SwipeRowHolder or null; a tag of any other type makes this
        // cast throw.
        this.views = (SwipeRowHolder) container.getTag();
    }

    @Override
    public void onSwipeLeft() {
        final StackedSetBar parentSet = (StackedSetBar) this.owner.parent;
        // Position of this row in its parent set, or 0 when there is no parent; indexOf gives -1
        // if the set lacks the row.
        final int index = this.owner.parent != null ? parentSet.getItems().indexOf(this.owner) : 0;
        final StackedTabEntry e = new StackedTabEntry(this.owner, parentSet, index);
        StackManager.bubbleAddSubject.onNext(e);
    }

    @Override
    public void onSwipeRight() {
        final StackedSetBar parentSet = (StackedSetBar) this.owner.parent;
        final int index = this.owner.parent != null ? ((StackedSetBar) this.owner.parent).getItems().indexOf(this.owner) : 0;
        // Uses the same position rule as onSwipeLeft, but sends the entry to the bookmark insert
        // stream.
        final ArchivedTabEntry archivedEntry = new ArchivedTabEntry(this.owner, parentSet, index);
        BookmarkManager.bookmarkInsertSubject.onNext(archivedEntry);
    }

    @Override
    public void onSwipeActivated() {
        // The first activation turns on selection mode, selects and highlights this row and swaps
        // in the selection action bar; later activations only animate.
        if (!this.swiping) {
            if (!fragment.inSelectionMode) {
                fragment.inSelectionMode = true;
                ++fragment.selectedCount;
                fragment.selectedItems.add(this.owner);
                final View row = fragment.viewsByKey.get(this.owner);
                WebBar.select(row, LayoutInflater.from(fragment.getActivity()));
                WebBar.highlight(row, fragment.getResources());
                AppEvents.toolbarViewSubject.onNext(fragment.createActionBar());
            }
            this.animateTo(maxVelocity, 0.0f);
        }
    }

    @Override
    public void onTap() {
        final View row = fragment.viewsByKey.get(this.owner);
        if (!this.swiping) {
            // Selection holds a single row: tapping the selected row clears it, and tapping
            // another row moves the selection there.
            if (fragment.inSelectionMode) {
                if (fragment.selectedItems.contains(this.owner)) {
                    fragment.selectedItems.remove(this.owner);
                    // The count is decremented before it is published, so subscribers see the new
                    // value; for example, 1 becomes 0.
                    fragment.countSubject.onNext(--fragment.selectedCount);
                    WebBar.deselect(row, fragment.getResources());
                    // The current tab keeps its highlight after it is deselected; other rows lose
                    // theirs.
                    if (AppEvents.currentTab == this.owner) {
                        WebBar.highlight(row, fragment.getResources());
                    } else {
                        WebBar.clearHighlight(row, fragment.getResources());
                    }
                } else {
                    // Example: with [A] selected and B tapped, A's row is restyled if it is still
                    // mapped and the list becomes [B]. selectedCount stays 1.
                    final WebBar prevItem = fragment.selectedItems.get(0);
                    if (fragment.viewsByKey.containsKey(prevItem)) {
                        final View prevRow = fragment.viewsByKey.get(prevItem);
                        WebBar.deselect(prevRow, fragment.getResources());
                        if (AppEvents.currentTab == prevItem) {
                            WebBar.highlight(prevRow, fragment.getResources());
                        } else {
                            WebBar.clearHighlight(prevRow, fragment.getResources());
                        }
                    }
                    fragment.selectedItems.remove(prevItem);
                    fragment.selectedItems.add(this.owner);
                    WebBar.highlight(row, fragment.getResources());
                    WebBar.select(row, LayoutInflater.from(fragment.getActivity()));
                }
            } else {
                WebBarLoader.webBarSubject.onNext(this.owner);
            }
        }
    }

    @Override
    public void onActionClicked() {
        // Acts only when this row is the tab of the pending activeSelection; the entry's type
        // decides which manager's remove stream receives it.
        if (fragment.activeSelection != null && this.owner == fragment.activeSelection.tab) {
            this.animateTo(dismissVelocity, 0.0f);
            this.swiping = false;
            if (fragment.activeSelection instanceof StackedTabEntry) {
                StackManager.bubbleRemoveSubject.onNext((StackedTabEntry) fragment.activeSelection);
                fragment.activeSelection = null;
            } else if (fragment.activeSelection instanceof ArchivedTabEntry) {
                BookmarkManager.bookmarkRemoveSubject.onNext((ArchivedTabEntry) fragment.activeSelection);
                fragment.activeSelection = null;
            }
            // The row's highlight returns if it is the focused element and its view is still
            // mapped.
            if (fragment.focusedElement == this.owner) {
                final View row = fragment.viewsByKey.get(this.owner);
                if (row != null) {
                    WebBar.highlight(row, fragment.getResources());
                }
            }
        }
    }

    @Override
    public Activity getHostActivity() {
        return fragment.getActivity();
    }

    @Override
    public void onSwipeEnd() {
        if (this.swiping && fragment.viewsByKey.containsKey(this.owner)) {
            WebBar.clearHighlight(fragment.viewsByKey.get(this.owner), fragment.getResources());
        }
    }

    @Override
    public boolean isScrollLocked() {
        // Scrolling stays locked for as long as selection mode is on.
        return fragment.inSelectionMode;
    }
}
