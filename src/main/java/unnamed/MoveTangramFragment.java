/*
 * Lets the user browse the bookmark folder tree, starting from BookmarkManager's bookmarks
 * section, to choose where the items in request go. showFolder rebuilds the list of child folders
 * and dimmed tabs, plus a breadcrumb trail, each time a folder is chosen. Taps on folders and on
 * breadcrumbs both emit into selectionSubject, whose subscriber calls showFolder. Confirming in a
 * folder other than the source hands the filled snapshot to bookmarkTransferSubject and selects
 * the destination. Confirm, cancel and exit each pop the move_tangram back-stack entry.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevia.search.R;

import java.util.ArrayList;
import java.util.HashMap;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Picks a destination folder for the folders and tabs in the SessionSnapshot. Confirming adds
 * one record per item to the snapshot and publishes it.
 */
public class MoveTangramFragment extends SubscriptionFragment {

    /**
     * Supplied only through newInstance. Its folders and tabs lists hold the items being moved,
     * and those items are left out of the tree.
     */
    private SessionSnapshot request;
    /**
     * The folder on screen. showFolder keeps it in step with the display, so confirmation uses the
     * folder the user is looking at.
     */
    TangramBar currentFolder;

    private LinearLayout treeView;
    private LinearLayout breadcrumbBar;
    private TextView okButton;

    private HashMap<Object, View> itemViews = new HashMap<>();
    private int itemCount = 0;



    private PublishSubject<TangramBar> selectionSubject = PublishSubject.create();
    private Observable<TangramBar> selectionObservable = selectionSubject.asObservable();



    public MoveTangramFragment() {
        // Required empty public constructor
    }

    public static MoveTangramFragment newInstance(SessionSnapshot snap) {
        MoveTangramFragment fragment = new MoveTangramFragment();
        fragment.request = snap;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_move_tangram, container, false);
    }

    @SuppressWarnings("Convert2MethodRef")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        treeView = (LinearLayout) view.findViewById(R.id.tangram_tree_view);
        breadcrumbBar = (LinearLayout) view.findViewById(R.id.tangram_breadcrumbs_bar);

        okButton = (TextView)view.findViewById(R.id.edit_action_okay_lets_go);
        okButton.setOnClickListener($ -> onConfirmClicked($));
        ((TextView)view.findViewById(R.id.edit_action_cancel)).setOnClickListener($ -> onCancelClicked($));
        view.findViewById(R.id.exit_move_tangram).setOnClickListener($ -> onExitClicked($));

        // The request lives only in a field, so a screen the system recreates has none: it closes.
        if (request == null) {
            popBackStack();
            return;
        }
        currentFolder = BookmarkManager.getBookmarksSection();
        showFolder(currentFolder);
        selectionObservable.subscribe($ -> showFolder($));
    }

    final void onConfirmClicked(View view) {
        // Reference comparison: the move goes ahead only if the shown folder is a different object
        // from the source folder. Each record takes the item's current parent as from, so every
        // record carries its own origin.
        if (currentFolder != request.sourceFolder) {
            for (TangramBar b : request.folders) {
                BookmarkSet bs = new BookmarkSet();
                bs.from = b.getParent();
                bs.to = currentFolder;
                bs.folder = b;
                request.sets.add(bs);
            }

            for (WebBar b : request.tabs) {
                BookmarkTabPair btp = new BookmarkTabPair();
                btp.from = (TangramBar) b.parent;
                btp.to = currentFolder;
                btp.tab = b;
                request.pairs.add(btp);

            }

            // The transfer is published before the destination section is selected.
            BookmarkManager.bookmarkTransferSubject.onNext(request);
            BookmarkManager.sectionSelectSubject.onNext(currentFolder);
        } else {
            Toast.makeText(getActivity(), "Same folder", Toast.LENGTH_LONG).show();
        }

        popBackStack();
    }

    final void onCancelClicked(View v) {
        popBackStack();
    }

    private void onExitClicked(View view) {
        popBackStack();
    }

    void showFolder(TangramBar folder) {
        treeView.removeAllViews();
        currentFolder = folder;
        LayoutInflater inflater = LayoutInflater.from(getActivity());


        itemCount = 0;
        for (TangramBar b : folder.children) {

            // Folders being moved are left out, so the user cannot open one and pick it, or
            // anything inside it, as the destination.
            if (!request.folders.contains(b)) {
                ViewGroup itemView = (ViewGroup) b.inflate(inflater, treeView);
                b.initHolder(itemView);
                b.bindView(itemView);
                itemView.setOnClickListener($ -> onFolderTapped(b, $));
                itemViews.put(b, itemView);
                // Inserting each folder at index 0 reverses their order. Each tab goes in at
                // itemCount, just after the folders, which reverses the tabs too: children A, B
                // and tabs X, Y display as B, A, Y, X.
                treeView.addView(itemView, 0);
                itemCount++;
            }

        }

        for (WebBar b : folder.getItems()) {
            if (!request.tabs.contains(b)) {
                // Tabs get no click listener and 0.4 alpha: they are shown for context but cannot
                // be chosen as targets.
                FrameLayout cardView = (FrameLayout) b.inflate(inflater, treeView);
                b.initHolder(cardView);
                b.bindViewContent(inflater, cardView, false);
                cardView.setAlpha(0.4f);
                treeView.addView(cardView, itemCount);
            }
        }

        breadcrumbBar.removeAllViews();
        ArrayList<TangramBar> folders = new ArrayList<>();
        TangramBar b = folder;
        folders.add(folder);

        // Walks up the parents to the root, so the list runs from the current folder outward: Root
        // > Work > Docs gives [Docs, Work, Root]. Adding each crumb at index 0 puts Root first on
        // screen and the current folder last. The current folder (i == 0) gets a bottom border and
        // no arrow.
        while (b.getParent() != null) {
            folders.add(b.getParent());
            b = b.getParent();
        }

        for (int i = 0; i < folders.size(); i++) {
            final TangramBar crumb = folders.get(i);
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.tangram_breadcrumb_black, breadcrumbBar, false);
            TextView title = (TextView) item.findViewById(R.id.tangram_breadcrumb_black_title);
            title.setText(crumb.title);
            item.setOnClickListener($ -> onFolderSelected(crumb, $));
            if (i == 0) {
                title.setBackgroundResource(R.drawable.section_header_title_bottom_border);
                ((ImageView) item.findViewById(R.id.little_arrow)).setVisibility(View.GONE);
            }
            breadcrumbBar.addView(item, 0);
        }

        // At the source folder the button is greyed to 0x33 alpha and made unclickable. The click
        // listener was set before this, so the unclickable state holds, and onConfirmClicked
        // checks the same condition again.
        if (folder == request.sourceFolder) {
            okButton.setText("Same folder");
            okButton.setTextColor(0x33040404);
            okButton.setClickable(false);
        } else {
            okButton.setText("Move");
            okButton.setTextColor(0xFF040404);
            okButton.setClickable(true);
        }

    }

    final void onFolderTapped(TangramBar tb, View v) {
        selectionSubject.onNext(tb);
    }

    final void onFolderSelected(TangramBar tb, View v) {
        selectionSubject.onNext(tb);
    }

    private void popBackStack() {
        getActivity().getSupportFragmentManager().popBackStack("move_tangram", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

}
