/*
 * Adapts an RxJava Action1 callback to a WebViewFragment; the constructor is private, so create is
 * the only way to get one.
 */
package unnamed;

import com.raldevia.search.fragments.WebViewFragment;
import rx.functions.Action1;

/**
 * Passes each Back press on backPressedEvents to WebViewFragment.onBackPressed.
 */
public final class BackPressedListener implements Action1 {
    private final WebViewFragment owner;

    private BackPressedListener(WebViewFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(WebViewFragment owner) {
        return new BackPressedListener(owner);
    }

    @Override
    public void call(Object o) {
        // A value that is not a Boolean throws ClassCastException here.
        owner.onBackPressed((Boolean) o);
    }
}
