package unnamed;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.raldevia.search.R;

/**
 * Move action of the selection toolbar: opens MoveTangramFragment with the selection and the
 * folder it comes from, then ends the selection.
 */
public class MoveActionClickListener implements View.OnClickListener {
    final TangramsFragment owner;

    public MoveActionClickListener(TangramsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Copies, because clearSelection empties the fragment's lists.
        SessionSnapshot snapshot = new SessionSnapshot();
        snapshot.sourceFolder = owner.currentFolder;
        snapshot.folders.addAll(owner.selectedFolders);
        snapshot.tabs.addAll(owner.selectedTangrams);

        FragmentManager fm = owner.getActivity().getSupportFragmentManager();
        MoveTangramFragment fragment = MoveTangramFragment.newInstance(snapshot);

        fm.beginTransaction()
            .setCustomAnimations(R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out)
            .add(R.id.everything, fragment)
            .addToBackStack("move_tangram")
            .commit();

        owner.clearSelection();
        AppEvents.toolbarViewSubject.onNext(null);
    }
}
