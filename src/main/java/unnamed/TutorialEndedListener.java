/*
 * Forwards each TutorialStep that the subscribed stream emits to the fragment it was created for.
 */
package unnamed;

import com.raldevia.search.fragments.WebViewFragment;
import rx.functions.Action1;

/**
 * Passes each step that ends on tutorialEndedEvents to WebViewFragment.onTutorialEnded.
 */
public final class TutorialEndedListener implements Action1 {
    private final WebViewFragment owner;

    private TutorialEndedListener(WebViewFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(WebViewFragment owner) {
        return new TutorialEndedListener(owner);
    }

    @Override
    public void call(Object o) {
        // Any value other than a TutorialStep throws ClassCastException.
        owner.onTutorialEnded((TutorialStep) o);
    }
}
