/*
 * Long-press menu for a link. It inflates fragment_web_view_link and wires four buttons to
 * listener classes that call back into this fragment. Every action ends by popping the menu's
 * back-stack entry. The copy actions put the URL or the link text on the clipboard, and share
 * opens a chooser. The group action builds a new WebBar for the link and places it next to the
 * current tab, routed by the type of that tab's parent.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raldevia.search.R;

/**
 * Offers copy URL, copy link text, share and group actions for one link. linkText and url are set
 * by newInstance, and kept by onSaveInstanceState for a recreated fragment.
 */
public class WebViewLinkFragment extends Fragment {
    private String linkText;
    private String url;

    /**
     * When the system recreates the fragment it skips this method, so the fields stay null until
     * onViewCreated reads them back from the bundle.
     */
    public static WebViewLinkFragment newInstance(String text, String url) {
        WebViewLinkFragment fragment = new WebViewLinkFragment();
        fragment.linkText = text;
        fragment.url = url;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view_link, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewCreated.
        outState.putString("linkText", linkText);
        outState.putString("url", url);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On the first creation the bundle is null, and the values set by newInstance are kept.
        if (savedInstanceState != null) {
            linkText = savedInstanceState.getString("linkText");
            url = savedInstanceState.getString("url");
        }

        LinearLayout groupButtonView = (LinearLayout) view.findViewById(R.id.web_view_link_stack);
        LinearLayout copyButtonView = (LinearLayout) view.findViewById(R.id.web_view_link_copy);
        LinearLayout copyTextButtonView = (LinearLayout) view.findViewById(R.id.web_view_link_copy_text);
        LinearLayout shareButtonView = (LinearLayout) view.findViewById(R.id.web_view_link_share);

        copyButtonView.setOnClickListener(CopyUrlClickListener.create(this));
        copyTextButtonView.setOnClickListener(CopyTextClickListener.create(this));
        shareButtonView.setOnClickListener(ShareClickListener.create(this));
        groupButtonView.setOnClickListener(GroupClickListener.create(this));
    }

    final void copyUrl(View view) {
        // getActivity must be non-null, so the fragment has to be attached when a button is
        // clicked.
        ClipboardManager clipboard = (ClipboardManager) this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Tangram URL", this.url);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this.getActivity(), "URL Copied", Toast.LENGTH_LONG).show();
        this.closeMenu();
    }

    final void copyLinkText(View view) {
        ClipboardManager clipboard = (ClipboardManager) this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the same as for the URL copy; only the copied text differs.
        ClipData clip = ClipData.newPlainText("Tangram URL", this.linkText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this.getActivity(), "Link text copied", Toast.LENGTH_LONG).show();
        this.closeMenu();
    }

    final void shareLink(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The link text goes as the subject and the URL as the body.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.linkText);
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.url);
        // closeMenu runs right after startActivity returns, without waiting for the chooser.
        this.startActivity(Intent.createChooser(sendIntent, "Share using"));
        this.closeMenu();
    }

    final void onGroupClick(View view) {
        // The new bar carries only a title and a URL and has no model yet.
        WebBar bar = new WebBar();
        bar.title = this.linkText;
        bar.url = this.url;

        // Without a current tab, or when that tab has no parent, nothing is grouped and the menu
        // just closes.
        WebBar activeBar = AppEvents.currentTab;
        if (activeBar != null && activeBar.parent != null) {
            // RealmWebBarGroup is checked before WebBarGroup because it is a subclass; in the
            // other order the WebBarGroup branch would catch it.
            if (activeBar.parent instanceof RealmWebBarGroup) {
                RealmWebBarGroup parent = (RealmWebBarGroup) activeBar.parent;
                // The insert goes right after the current tab: a tab at model index 2 gives 3. A
                // model missing from the list gives -1 + 1 = 0, which inserts at the front.
                int index = parent.groupModel.getWebBars().indexOf(activeBar.model) + 1;
                // Selects tab 0 before the insert request is published.
                AppEvents.tabSelectSubject.onNext(0);
                DebugLog.debug("Insert requesting: " + Integer.toString(index));
                SearchManager.webBarRelay.onNext(new TabEntryWithGroup(bar, activeBar, parent, index));
                Toast.makeText(this.getActivity(), "Grouped", Toast.LENGTH_LONG).show();
            } else if (activeBar.parent instanceof WebBarGroup) {
                // The plain group path sends the current tab and the new bar as a pair, with no
                // index.
                SearchManager.addRelay.onNext(new TabPair(activeBar, bar));
                AppEvents.tabSelectSubject.onNext(0);
                Toast.makeText(this.getActivity(), "Grouped", Toast.LENGTH_LONG).show();
            } else if (activeBar.parent instanceof TangramBar) {
                // The Tangram and stacked-set paths set the bar's parent before publishing and
                // show no toast and switch no tab.
                TangramBar tangram = (TangramBar) activeBar.parent;
                int index = tangram.model.getWebBars().indexOf(activeBar.model) + 1;
                bar.parent = tangram;
                BookmarkManager.bookmarkAddSubject.onNext(new TabEntryWithGroup(bar, tangram, index));
            } else if (activeBar.parent instanceof StackedSetBar) {
                StackedSetBar stackBar = (StackedSetBar) activeBar.parent;
                int index = stackBar.stackedSetModel.getWebBars().indexOf(activeBar.model) + 1;
                bar.parent = stackBar;
                StackManager.countSubject.onNext(new TabEntryWithGroup(bar, stackBar, index));
            }

            // Reached whenever the current tab has a parent, even if no branch matched. The new
            // bar and its URL go to WebBarLoader.upgradeSubject.
            NamedHostEntry entry = new NamedHostEntry();
            entry.host = bar;
            entry.value = bar.url;
            WebBarLoader.upgradeSubject.onNext(entry);
        }

        this.closeMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void closeMenu() {
        // Every action here closes the menu by popping its back-stack entry.
        this.getActivity().getSupportFragmentManager().popBackStack("web_view_link_long_press", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
