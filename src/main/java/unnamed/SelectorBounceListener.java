package unnamed;

import com.raldevia.search.view.SearchEngineSelector;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

public class SelectorBounceListener extends SimpleSpringListener {
    final SearchEngineSelector selector;

    public SelectorBounceListener(SearchEngineSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        if (spring.isOvershooting()) {
            // Example: with e() at 0.5 and c() at 1.2, c is set to -0.5 - 0.6 = -1.1.
            spring.setVelocity(-spring.getVelocity() - 3 * (spring.getCurrentValue() - 1));
            SearchEngineSelector.setProgress(selector, (float) spring.getEndValue());
        } else {
            SearchEngineSelector.setProgress(selector, (float) spring.getCurrentValue());
        }
        selector.invalidate();
    }
}
