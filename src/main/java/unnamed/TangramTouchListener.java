package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.raldevia.search.R;

/**
 * Handles swipes and taps for one bookmark row. owner is the row's WebBar and owner2 is the
 * fragment. A left swipe takes the bookmark out of its folder; the row's undo button puts it back.
 */
public class TangramTouchListener extends SwipeToDeleteTouchListener {
    final TangramsFragment owner2;

    public TangramTouchListener(TangramsFragment owner2, WebBar owner, FrameLayout container) {
        this.owner2 = owner2;
        this.owner = owner;
        this.deleteLayoutRes = R.layout.swiped_deleted;
        // A bookmark has no right-swipe action.
        this.swipeRightEnabled = false;
        // The container's tag must already hold this row's SwipeRowHolder.
        this.views = (SwipeRowHolder) container.getTag();
    }

    @Override
    public void onSwipeLeft() {
        final TangramBar folder = (TangramBar) this.owner.parent;
        final int index = folder != null ? folder.getItems().indexOf(this.owner) : 0;
        // detachBookmark removes the bar; the fragment keeps the entry as its active item for undo.
        BookmarkManager.bookmarkDetachSubject.onNext(new StackedTabEntry(this.owner, folder, index));
    }

    @Override
    public void onSwipeActivated() {
        // Only the first activation enters selection mode and counts the item.
        if (!this.swiping) {
            if (!owner2.inSelectionMode) {
                owner2.inSelectionMode = true;
                ++owner2.selectionCount;
                owner2.selectedTangrams.add(this.owner);
                final View row = owner2.viewsByItem.get(this.owner);
                WebBar.select(row, LayoutInflater.from(owner2.getActivity()));
                WebBar.highlight(row, owner2.getResources());
                // This replaces the tab strip with the selection toolbar.
                AppEvents.toolbarViewSubject.onNext(owner2.createToolbarActions());
            }
            this.animateTo(maxVelocity, 0.0f);
        }
    }

    @Override
    public void onTap() {
        final View row = owner2.viewsByItem.get(this.owner);
        if (!this.swiping) {
            if (owner2.inSelectionMode) {
                // The list changes before the count is emitted, because the toolbar reads both.
                if (owner2.selectedTangrams.contains(this.owner)) {
                    owner2.selectedTangrams.remove(this.owner);
                    WebBar.deselect(row, owner2.getResources());
                    if (AppEvents.currentTab == this.owner) {
                        WebBar.highlight(row, owner2.getResources());
                    } else {
                        WebBar.clearHighlight(row, owner2.getResources());
                    }
                    owner2.selectionSubject.onNext(--owner2.selectionCount);
                } else {
                    owner2.selectedTangrams.add(this.owner);
                    WebBar.highlight(row, owner2.getResources());
                    WebBar.select(row, LayoutInflater.from(owner2.getActivity()));
                    owner2.selectionSubject.onNext(++owner2.selectionCount);
                }
            } else {
                // Outside selection mode, a tap opens the bookmark.
                WebBarLoader.webBarSubject.onNext(this.owner);
            }
        }
    }

    @Override
    public void onActionClicked() {
        // Acts only when this row's bar is the one last swiped away.
        if (owner2.activeItem != null && this.owner == owner2.activeItem.tab) {
            this.animateTo(dismissVelocity, 0.0f);
            this.swiping = false;
            final StackedTabEntry entry = (StackedTabEntry) owner2.activeItem;
            // Cleared before the restore: its count change reaches clearActiveItem, which would
            // otherwise collapse this row.
            owner2.activeItem = null;
            BookmarkManager.bookmarkRestoreSubject.onNext(entry);
            if (owner2.selectedItem == this.owner) {
                final View row = owner2.viewsByItem.get(this.owner);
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
        if (this.swiping && owner2.viewsByItem.containsKey(this.owner)) {
            WebBar.clearHighlight(owner2.viewsByItem.get(this.owner), owner2.getResources());
        }
    }

    @Override
    public boolean isScrollLocked() {
        return owner2.inSelectionMode;
    }
}
