/*
 * Takes the first selected folder and the first selected bookmark, and passes both to
 * EditTitleFragment. It adds that fragment over the screen with a back-stack entry, so Back
 * removes it, then ends the selection.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.raldevia.search.R;

/**
 * Edit action of the selection toolbar, shown for exactly one selected folder: opens
 * EditTitleFragment on it, then ends the selection.
 */
public class EditActionClickListener implements View.OnClickListener {
    final TangramsFragment owner;

    public EditActionClickListener(TangramsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An empty list gives null here instead of the IndexOutOfBoundsException that get(0) would
        // throw.
        TangramBar folder = owner.selectedFolders.isEmpty() ? null : owner.selectedFolders.get(0);
        WebBar item = owner.selectedTangrams.isEmpty() ? null : owner.selectedTangrams.get(0);
        EditTitleFragment fragment = EditTitleFragment.newInstance(folder, item);

        FragmentManager fm = owner.getActivity().getSupportFragmentManager();
        // The overlay is announced before the fragment transaction is built and committed.
        AppEvents.overlayShownSubject.onNext(true);
        fm.beginTransaction()
            .setCustomAnimations(R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out)
            .add(R.id.everything, fragment)
            .addToBackStack("edit_title")
            .commit();

        // Clearing comes after newInstance has read the selection, because clearSelection empties
        // these lists.
        owner.clearSelection();
        AppEvents.toolbarViewSubject.onNext(null);
    }
}
