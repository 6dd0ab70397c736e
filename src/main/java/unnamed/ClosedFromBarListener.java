package unnamed;

import com.raldevia.search.fragments.WebViewFragment;
import rx.functions.Action1;

/**
 * A query searched in the Web section collapses the page drawer.
 */
public final class ClosedFromBarListener implements Action1 {
    private final WebViewFragment owner;

    private ClosedFromBarListener(WebViewFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(WebViewFragment owner) {
        return new ClosedFromBarListener(owner);
    }

    @Override
    public void call(Object o) {
        owner.onClosedFromBar((String) o);
    }
}
