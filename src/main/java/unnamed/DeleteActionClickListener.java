package unnamed;

import android.view.View;

/**
 * Delete action of the selection toolbar: takes the selected folders and bookmarks out of the
 * current folder and shows the undo bar, which puts them back (TangramsFragment.undoDelete).
 */
public class DeleteActionClickListener implements View.OnClickListener {
    final TangramsFragment owner;

    public DeleteActionClickListener(TangramsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final SessionState sessionState = new SessionState();

        // Each position is read just before its own removal, so restoring from last to first
        // puts every item back where it was.
        for (TangramBar child : owner.selectedFolders) {
            TangramBar folder = child.getParent();
            TabTransition transition = new TabTransition();
            transition.from = child;
            transition.to = folder;
            transition.position = folder.children.indexOf(child);
            sessionState.transitions.add(transition);
            BookmarkManager.sectionDetachSubject.onNext(transition);
            owner.animateCollapse(owner.viewsByItem.get(child));
        }

        for (WebBar bar : owner.selectedTangrams) {
            TangramBar folder = (TangramBar) bar.parent;
            StackedTabEntry entry = new StackedTabEntry(bar, folder, folder.getItems().indexOf(bar));
            sessionState.stacked.add(entry);
            BookmarkManager.bookmarkDetachSubject.onNext(entry);
            owner.animateCollapse(owner.viewsByItem.get(bar));
        }
        // setActiveItem took the last removed bar as the fragment's active item. It has no swiped
        // row, and once restored by undo, a count change would collapse its row.
        owner.activeItem = null;

        owner.clearSelection();
        AppEvents.toolbarViewSubject.onNext(null);
        AppEvents.bottomBarViewSubject.onNext(owner.createUndoBar(sessionState));
    }
}
