package unnamed;

import com.raldevia.search.fragments.WebViewFragment;
import rx.functions.Action1;

/**
 * Passes each URL on openUrlEvents to WebViewFragment.setCurrentUrl, which opens the drawer.
 */
public final class CurrentUrlListener implements Action1 {
    private final WebViewFragment owner;

    private CurrentUrlListener(WebViewFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(WebViewFragment owner) {
        return new CurrentUrlListener(owner);
    }

    @Override
    public void call(Object o) {
        owner.setCurrentUrl((String) o);
    }
}
