/*
 * Hands each focus change of the find-on-page view, with that view and whether it gained focus, to
 * the owning WebViewFragment. create keeps the constructor private and returns the plain interface
 * type.
 */
package unnamed;

import android.view.View;

import com.raldevia.search.fragments.WebViewFragment;

/**
 * Forwards focus changes of the find-on-page text to WebViewFragment.collapseToolbarIfNeeded.
 */
public final class FindFocusListener implements View.OnFocusChangeListener {
    private final WebViewFragment owner;

    private FindFocusListener(WebViewFragment owner) {
        this.owner = owner;
    }

    public static View.OnFocusChangeListener create(WebViewFragment owner) {
        return new FindFocusListener(owner);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        owner.collapseToolbarIfNeeded(view, hasFocus);
    }
}
