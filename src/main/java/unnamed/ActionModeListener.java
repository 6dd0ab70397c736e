/*
 * Adapts an RxJava Action1 callback to a WebViewFragment; the constructor is private, so instances
 * come only from create.
 */
package unnamed;

import android.view.ActionMode;

import com.raldevia.search.fragments.WebViewFragment;
import rx.functions.Action1;

/**
 * Passes each started action mode to WebViewFragment.finishActionModeIfHidden.
 */
public final class ActionModeListener implements Action1 {
    private final WebViewFragment owner;

    private ActionModeListener(WebViewFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(WebViewFragment owner) {
        return new ActionModeListener(owner);
    }

    @Override
    public void call(Object o) {
        // A value that is not an ActionMode throws ClassCastException here.
        owner.finishActionModeIfHidden((ActionMode) o);
    }
}
