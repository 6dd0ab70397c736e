package unnamed;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Tap on a folder row: opens the folder, or in selection mode toggles it in the selection.
 */
public class FolderClickListener implements View.OnClickListener {
    final TangramsFragment owner;
    final TangramBar folder;
    final View view;

    public FolderClickListener(TangramsFragment owner, TangramBar folder, View view) {
        this.owner = owner;
        this.folder = folder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.inSelectionMode) {
            // The list changes before the count is emitted, because the toolbar reads both.
            if (owner.selectedFolders.contains(folder)) {
                owner.selectedFolders.remove(folder);
                folder.deselect(view, owner.getResources());
                owner.selectionSubject.onNext(--owner.selectionCount);
            } else {
                owner.selectedFolders.add(folder);
                folder.select(view, LayoutInflater.from(owner.getActivity()));
                owner.selectionSubject.onNext(++owner.selectionCount);
            }
        } else {
            TangramsFragment.openFolderDirect(folder, v);
        }
    }
}
