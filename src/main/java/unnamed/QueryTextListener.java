package unnamed;

import android.support.v7.widget.SearchView;

import com.raldevia.search.fragments.WebViewFragment;

/**
 * Find on page: each change of the text highlights its matches in the page, and submitting moves
 * to the next match.
 */
public class QueryTextListener implements SearchView.OnQueryTextListener {
    final WebViewFragment fragment;

    public QueryTextListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        WebViewFragment.webView.findAllAsync(text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        WebViewFragment.webView.findNext(true);
        return true;
    }
}
