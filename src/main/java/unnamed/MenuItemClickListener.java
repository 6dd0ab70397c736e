/*
 * Binds a WebViewFragment and its fullscreen menu item at creation. Each click then hands the
 * fragment both the clicked item and that fixed item.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.raldevia.search.fragments.WebViewFragment;

/**
 * Forwards toolbar menu clicks to WebViewFragment.onMenuItemSelected, together with the fullscreen
 * item whose checkbox it updates.
 */
public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    private final WebViewFragment owner;
    private final MenuItem fullscreenItem;

    private MenuItemClickListener(WebViewFragment owner, MenuItem fullscreenItem) {
        this.owner = owner;
        this.fullscreenItem = fullscreenItem;
    }

    public static Toolbar.OnMenuItemClickListener create(WebViewFragment owner, MenuItem fullscreenItem) {
        return new MenuItemClickListener(owner, fullscreenItem);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The fragment's boolean is returned unchanged, and it tells the toolbar whether the click
        // was handled.
        return owner.onMenuItemSelected(fullscreenItem, item);
    }
}
