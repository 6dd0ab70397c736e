/*
 * Builds an empty TangramBar as the target and records one move into it for each selected folder
 * (with its parent) and each selected bookmark (with its folder). It then opens
 * CreateTangramFragment on that GroupSnapshot. The target exists before it is named, so every
 * recorded move can already point at it.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.raldevia.search.R;

/**
 * New-folder action of the selection toolbar: opens CreateTangramFragment like the "+" button,
 * with the selection recorded in the snapshot. BookmarkManager.addSection hands it on to
 * bookmarkTransferSubject once the new folder exists, which moves the selection into it.
 */
public class NewTangramActionClickListener implements View.OnClickListener {
    final TangramsFragment owner;

    public NewTangramActionClickListener(TangramsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TangramBar folder = new TangramBar();
        SessionSnapshot sessionSnapshot = new SessionSnapshot();
        // Each source folder is read now, while the selection is still intact, because
        // clearSelection runs at the end of this method.
        for (TangramBar child : owner.selectedFolders) {
            BookmarkSet set = new BookmarkSet();
            set.folder = child;
            set.from = child.getParent();
            set.to = folder;
            sessionSnapshot.sets.add(set);
        }
        for (WebBar bar : owner.selectedTangrams) {
            BookmarkTabPair pair = new BookmarkTabPair();
            pair.from = (TangramBar) bar.parent;
            pair.to = folder;
            pair.tab = bar;
            sessionSnapshot.pairs.add(pair);
        }
        GroupSnapshot snapshot = new GroupSnapshot();
        snapshot.folder = folder;
        snapshot.moves = sessionSnapshot;

        FragmentManager fm = owner.getActivity().getSupportFragmentManager();
        CreateTangramFragment fragment = CreateTangramFragment.newInstance(snapshot);

        // As in the edit action, the overlay is announced before the fragment is added.
        AppEvents.overlayShownSubject.onNext(true);
        fm.beginTransaction()
            .setCustomAnimations(R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out)
            .add(R.id.everything, fragment)
            .addToBackStack("create_tangram")
            .commit();

        // Clearing leaves the snapshot intact, because the snapshot holds its own entries rather
        // than the fragment's lists.
        owner.clearSelection();
        AppEvents.toolbarViewSubject.onNext(null);
    }
}
