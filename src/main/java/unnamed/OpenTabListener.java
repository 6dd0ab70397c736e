/*
 * Rx Action1 made by create for one WebViewFragment. Each emitted value is cast to WebBar and
 * passed to openTab, so any other type throws ClassCastException.
 */
package unnamed;

import com.raldevia.search.fragments.WebViewFragment;
import rx.functions.Action1;

/**
 * Opens each bar sent to WebBarLoader.webBarSubject in the page drawer.
 */
public final class OpenTabListener implements Action1 {
    private final WebViewFragment owner;

    private OpenTabListener(WebViewFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(WebViewFragment owner) {
        return new OpenTabListener(owner);
    }

    @Override
    public void call(Object o) {
        owner.openTab((WebBar) o);
    }
}
