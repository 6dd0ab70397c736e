package unnamed;

import com.raldevia.search.view.SearchEngineSelector;

public class SelectorBounceListener extends aar {
    final SearchEngineSelector selector;

    public SelectorBounceListener(SearchEngineSelector selector) {
        this.selector = selector;
    }

    @Override
    public void a(aas spring) {
        if (spring.g()) {
            // Example: with e() at 0.5 and c() at 1.2, c is set to -0.5 - 0.6 = -1.1.
            spring.c(-spring.e() - 3 * (spring.c() - 1));
            SearchEngineSelector.setProgress(selector, (float) spring.d());
        } else {
            SearchEngineSelector.setProgress(selector, (float) spring.c());
        }
        selector.invalidate();
    }
}
