package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.raldevia.search.R;

/**
 * Handles swipes and taps for one bookmark row; owner is the row's WebBar. A left swipe takes the
 * bookmark out of its folder; the row's undo button puts it back.
 */
public class TangramTouchListener extends SwipeToDeleteTouchListener {
    final TangramsFragment fragment;

    public TangramTouchListener(TangramsFragment fragment, WebBar owner, FrameLayout container) {
        this.fragment = fragment;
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
            if (!fragment.inSelectionMode) {
                fragment.inSelectionMode = true;
                ++fragment.selectionCount;
                fragment.selectedTangrams.add(this.owner);
                final View row = fragment.viewsByItem.get(this.owner);
                WebBar.select(row, LayoutInflater.from(fragment.getActivity()));
                WebBar.highlight(row, fragment.getResources());
                // This replaces the tab strip with the selection toolbar.
                AppEvents.toolbarViewSubject.onNext(fragment.createToolbarActions());
            }
            this.animateTo(maxVelocity, 0.0f);
        }
    }

    @Override
    public void onTap() {
        final View row = fragment.viewsByItem.get(this.owner);
        if (!this.swiping) {
            if (fragment.inSelectionMode) {
                // The list changes before the count is emitted, because the toolbar reads both.
                if (fragment.selectedTangrams.contains(this.owner)) {
                    fragment.selectedTangrams.remove(this.owner);
                    WebBar.deselect(row, fragment.getResources());
                    if (AppEvents.currentTab == this.owner) {
                        WebBar.highlight(row, fragment.getResources());
                    } else {
                        WebBar.clearHighlight(row, fragment.getResources());
                    }
                    fragment.selectionSubject.onNext(--fragment.selectionCount);
                } else {
                    fragment.selectedTangrams.add(this.owner);
                    WebBar.highlight(row, fragment.getResources());
                    WebBar.select(row, LayoutInflater.from(fragment.getActivity()));
                    fragment.selectionSubject.onNext(++fragment.selectionCount);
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
        if (fragment.activeItem != null && this.owner == fragment.activeItem.tab) {
            this.animateTo(dismissVelocity, 0.0f);
            this.swiping = false;
            final StackedTabEntry entry = (StackedTabEntry) fragment.activeItem;
            // Cleared before the restore: its count change reaches clearActiveItem, which would
            // otherwise collapse this row.
            fragment.activeItem = null;
            BookmarkManager.bookmarkRestoreSubject.onNext(entry);
            if (fragment.selectedItem == this.owner) {
                final View row = fragment.viewsByItem.get(this.owner);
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
        if (this.swiping && fragment.viewsByItem.containsKey(this.owner)) {
            WebBar.clearHighlight(fragment.viewsByItem.get(this.owner), fragment.getResources());
        }
    }

    @Override
    public boolean isScrollLocked() {
        return fragment.inSelectionMode;
    }
}
