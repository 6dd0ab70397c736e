/*
 * Built through create, which keeps the constructor private and returns the plain
 * View.OnClickListener type. The tapped view is handed on unchanged.
 */
package unnamed;

import android.view.View;

import com.raldevia.search.fragments.WebViewFragment;

/**
 * Forwards taps on the toolbar's navigation icon to WebViewFragment.onEdgeTapped.
 */
public final class NavigationClickListener implements View.OnClickListener {
    private final WebViewFragment owner;

    private NavigationClickListener(WebViewFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(WebViewFragment owner) {
        return new NavigationClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.onEdgeTapped(view);
    }
}
