package unnamed;

import com.raldevia.search.view.SearchEngineSelector;

public class SelectorScrollListener extends aar {
    final SearchEngineSelector selector;

    public SelectorScrollListener(SearchEngineSelector selector) {
        this.selector = selector;
    }

    @Override
    public void a(aas spring) {
        float progress = (float) spring.c();
        // A negative spring value clears the selector first. The progress is still applied and
        // redrawn afterwards.
        if (progress < 0) {
            selector.clear();
        }
        SearchEngineSelector.setProgress(selector, progress);
        selector.invalidate();
    }
}
