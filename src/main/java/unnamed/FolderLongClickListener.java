package unnamed;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Long press on a folder row: starts selection mode with this folder selected.
 */
public class FolderLongClickListener implements View.OnLongClickListener {
    final TangramsFragment owner;
    final TangramBar folder;
    final View view;

    public FolderLongClickListener(TangramsFragment owner, TangramBar folder, View view) {
        this.owner = owner;
        this.folder = folder;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        // Already selecting: not consumed, so the click that follows toggles the folder.
        if (owner.inSelectionMode) {
            return false;
        }
        owner.inSelectionMode = true;
        ++owner.selectionCount;
        owner.selectedFolders.add(folder);
        folder.select(view, LayoutInflater.from(owner.getActivity()));
        // The toolbar pushes the current count when it is built.
        AppEvents.toolbarViewSubject.onNext(owner.createToolbarActions());
        return true;
    }
}
