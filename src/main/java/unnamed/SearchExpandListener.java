package unnamed;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.raldevia.search.R;
import com.raldevia.search.fragments.WebViewFragment;

/**
 * While find on page is expanded, back and next are shown in place of share, copy URL, fullscreen
 * and desktop site; the action, reload and screenshot items are hidden too, so that the find field
 * has room on a narrow screen. Collapsing swaps them back and clears the highlighted matches.
 */
public class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    final WebViewFragment fragment;
    private final MenuItem shareItem;
    private final MenuItem copyUrlItem;
    private final MenuItem fullscreenItem;
    private final MenuItem desktopItem;
    private final MenuItem backItem;
    private final MenuItem nextItem;

    public SearchExpandListener(WebViewFragment fragment, MenuItem shareItem, MenuItem copyUrlItem,
                                MenuItem fullscreenItem, MenuItem desktopItem, MenuItem backItem,
                                MenuItem nextItem) {
        this.fragment = fragment;
        this.shareItem = shareItem;
        this.copyUrlItem = copyUrlItem;
        this.fullscreenItem = fullscreenItem;
        this.desktopItem = desktopItem;
        this.backItem = backItem;
        this.nextItem = nextItem;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        setFindItemsVisible(true);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        setFindItemsVisible(false);
        WebViewFragment.webView.clearMatches();
        return true;
    }

    private void setFindItemsVisible(boolean visible) {
        shareItem.setVisible(!visible);
        copyUrlItem.setVisible(!visible);
        fullscreenItem.setVisible(!visible);
        desktopItem.setVisible(!visible);
        backItem.setVisible(visible);
        nextItem.setVisible(visible);
        Menu menu = ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu();
        menu.findItem(R.id.web_view_action).setVisible(!visible);
        menu.findItem(R.id.web_view_reload).setVisible(!visible);
        menu.findItem(R.id.web_view_screenshot).setVisible(!visible);
    }
}
