/*
 * Adapts an RxJava Action1 callback to a WebViewFragment; the constructor is private, so create is
 * the only way to get one.
 */
package unnamed;

import com.raldevia.search.fragments.WebViewFragment;
import rx.functions.Action1;

/**
 * Passes each selected tab index on pageSelectedEvents to WebViewFragment.updateActionIcon.
 */
public final class ActionIconListener implements Action1 {
    private final WebViewFragment owner;

    private ActionIconListener(WebViewFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(WebViewFragment owner) {
        return new ActionIconListener(owner);
    }

    @Override
    public void call(Object o) {
        // A value that is not an Integer throws ClassCastException here.
        owner.updateActionIcon((Integer) o);
    }
}
