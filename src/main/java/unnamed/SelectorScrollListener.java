/*
 * Rebound spring listener that copies the spring's current value into the selector's progress and
 * redraws the selector on each update.
 */
package unnamed;

import com.raldevia.search.view.SearchEngineSelector;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

public class SelectorScrollListener extends SimpleSpringListener {
    final SearchEngineSelector selector;

    public SelectorScrollListener(SearchEngineSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float progress = (float) spring.getCurrentValue();
        // A negative value first clears the selector; the negative progress is still passed on.
        if (progress < 0) {
            selector.clear();
        }
        SearchEngineSelector.setProgress(selector, progress);
        selector.invalidate();
    }
}
