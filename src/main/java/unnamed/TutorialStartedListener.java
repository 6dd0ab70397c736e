/*
 * Forwards each TutorialStep that the subscribed stream emits to the fragment it was created for.
 */
package unnamed;

import com.raldevia.search.fragments.WebViewFragment;
import rx.functions.Action1;

/**
 * Passes each step that starts on tutorialStartedEvents to WebViewFragment.onTutorialStarted.
 */
public final class TutorialStartedListener implements Action1 {
    private final WebViewFragment owner;

    private TutorialStartedListener(WebViewFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(WebViewFragment owner) {
        return new TutorialStartedListener(owner);
    }

    @Override
    public void call(Object o) {
        // Any value other than a TutorialStep throws ClassCastException.
        owner.onTutorialStarted((TutorialStep) o);
    }
}
