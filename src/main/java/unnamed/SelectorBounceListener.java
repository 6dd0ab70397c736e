package unnamed;

import com.raldevia.search.view.SearchEngineSelector;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Rebound spring listener that sets the selector's progress from the spring and redraws the
 * selector on every update.
 */
public class SelectorBounceListener extends SimpleSpringListener {
    final SearchEngineSelector selector;

    public SelectorBounceListener(SearchEngineSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        if (spring.isOvershooting()) {
            // Example: velocity 0.5 and current value 1.2 give a new velocity of -0.5 - 0.6 = -1.1.
            spring.setVelocity(-spring.getVelocity() - 3 * (spring.getCurrentValue() - 1));
            // While overshooting, progress is pinned to the end value instead of the current one,
            // so the selector is not drawn past its target while the reversed velocity pulls the
            // spring back.
            SearchEngineSelector.setProgress(selector, (float) spring.getEndValue());
        } else {
            SearchEngineSelector.setProgress(selector, (float) spring.getCurrentValue());
        }
        selector.invalidate();
    }
}
