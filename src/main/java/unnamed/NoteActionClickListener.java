package unnamed;

import android.view.View;

/**
 * Note action of the selection toolbar, shown for exactly one selected item: opens the note
 * editor for that folder or bookmark, then ends the selection.
 */
public class NoteActionClickListener implements View.OnClickListener {
    final TangramsFragment owner;

    public NoteActionClickListener(TangramsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // MainActivity opens the editor: openFolderNote for a folder, openWebBarNote for a bar.
        if (owner.selectedFolders.size() == 1) {
            NoteRepository.folderNoteSubject.onNext(owner.selectedFolders.get(0));
        } else if (owner.selectedTangrams.size() == 1) {
            NoteRepository.webBarNoteSubject.onNext(owner.selectedTangrams.get(0));
        }
        owner.clearSelection();
        AppEvents.toolbarViewSubject.onNext(null);
    }
}
