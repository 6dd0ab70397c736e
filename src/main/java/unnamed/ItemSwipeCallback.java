package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.raldevia.search.R;

/**
 * Handles swipes and taps for one row. owner is the row's WebBar and owner2 is the fragment.
 */
class ItemSwipeCallback extends SwipeToDeleteTouchListener {
    final StacksFragment owner2;

    public ItemSwipeCallback(StacksFragment owner2, WebBar owner, FrameLayout container) {
        this.owner2 = owner2;
        this.owner = owner;
        this.deleteLayoutRes = R.layout.swiped_deleted;
        this.undoLayoutRes = R.layout.swiped_archived;
        // The container's tag must already hold this row's SwipeRowHolder.
        this.views = (SwipeRowHolder) container.getTag();
    }

    @Override
    public void onSwipeLeft() {
        final StackedSetBar parentSet = (StackedSetBar) this.owner.parent;
        // An item without a parent gets index 0, and parentSet is then passed on as null.
        final int index = this.owner.parent != null ? parentSet.getItems().indexOf(this.owner) : 0;
        final StackedTabEntry e = new StackedTabEntry(this.owner, parentSet, index);
        StackManager.bubbleAddSubject.onNext(e);
    }

    @Override
    public void onSwipeRight() {
        final StackedSetBar parentSet = (StackedSetBar) this.owner.parent;
        final int index = this.owner.parent != null ? ((StackedSetBar) this.owner.parent).getItems().indexOf(this.owner) : 0;
        final ArchivedTabEntry archivedEntry = new ArchivedTabEntry(this.owner, parentSet, index);
        BookmarkManager.bookmarkInsertSubject.onNext(archivedEntry);
    }

    @Override
    public void onSwipeActivated() {
        // Activation is ignored mid-swipe. Only the first activation enters selection mode and
        // counts the item.
        if (!this.swiping) {
            if (!owner2.inSelectionMode) {
                owner2.inSelectionMode = true;
                ++owner2.selectedCount;
                owner2.selectedItems.add(this.owner);
                final View row = owner2.viewsByKey.get(this.owner);
                WebBar.select(row, LayoutInflater.from(owner2.getActivity()));
                WebBar.highlight(row, owner2.getResources());
                // This replaces the toolbar's custom view with the selection action bar.
                AppEvents.toolbarViewSubject.onNext(owner2.createActionBar());
            }
            this.animateTo(maxVelocity, 0.0f);
        }
    }

    @Override
    public void onTap() {
        final View row = owner2.viewsByKey.get(this.owner);
        if (!this.swiping) {
            if (owner2.inSelectionMode) {
                if (owner2.selectedItems.contains(this.owner)) {
                    owner2.selectedItems.remove(this.owner);
                    // The decrement comes first, so the new count is emitted; for example, 2
                    // becomes 1.
                    owner2.countSubject.onNext(--owner2.selectedCount);
                    WebBar.deselect(row, owner2.getResources());
                    // The current activity's row keeps its highlight after it is deselected.
                    if (AppEvents.currentTab == this.owner) {
                        WebBar.highlight(row, owner2.getResources());
                    } else {
                        WebBar.clearHighlight(row, owner2.getResources());
                    }
                } else {
                    // Selecting another item replaces the first selected one, and selectedCount is
                    // left as it was.
                    final WebBar prevItem = (WebBar) owner2.selectedItems.get(0);
                    // The previous row may already be gone, but its list entry is still removed.
                    if (owner2.viewsByKey.containsKey(prevItem)) {
                        final View prevRow = owner2.viewsByKey.get(prevItem);
                        WebBar.deselect(prevRow, owner2.getResources());
                        if (AppEvents.currentTab == prevItem) {
                            WebBar.highlight(prevRow, owner2.getResources());
                        } else {
                            WebBar.clearHighlight(prevRow, owner2.getResources());
                        }
                    }
                    owner2.selectedItems.remove(prevItem);
                    owner2.selectedItems.add(this.owner);
                    WebBar.highlight(row, owner2.getResources());
                    WebBar.select(row, LayoutInflater.from(owner2.getActivity()));
                }
            } else {
                // Outside selection mode, a tap emits this item to WebBarLoader.
                WebBarLoader.webBarSubject.onNext(this.owner);
            }
        }
    }

    @Override
    public void onActionClicked() {
        // This acts only when this row's tab is the active selection. It emits the matching
        // removal and clears the selection.
        if (owner2.activeSelection != null && this.owner == owner2.activeSelection.tab) {
            this.animateTo(dismissVelocity, 0.0f);
            this.swiping = false;
            if (owner2.activeSelection instanceof StackedTabEntry) {
                StackManager.bubbleRemoveSubject.onNext((StackedTabEntry) owner2.activeSelection);
                owner2.activeSelection = null;
            } else if (owner2.activeSelection instanceof ArchivedTabEntry) {
                BookmarkManager.bookmarkRemoveSubject.onNext((ArchivedTabEntry) owner2.activeSelection);
                owner2.activeSelection = null;
            }
            // The focused row gets its highlight back once the action is done.
            if (owner2.focusedElement == this.owner) {
                final View row = owner2.viewsByKey.get(this.owner);
                if (row != null) {
                    WebBar.highlight(row, owner2.getResources());
                }
            }
        }
    }

    @Override
    public Activity getHostActivity() {
        return owner2.getActivity();
    }

    @Override
    public void onSwipeEnd() {
        // This runs only after a real swipe, and only for a row that is still mapped to a view.
        if (this.swiping && owner2.viewsByKey.containsKey(this.owner)) {
            WebBar.clearHighlight(owner2.viewsByKey.get(this.owner), owner2.getResources());
        }
    }

    @Override
    public boolean isScrollLocked() {
        // Scrolling stays locked for as long as selection mode is on.
        return owner2.inSelectionMode;
    }
}
