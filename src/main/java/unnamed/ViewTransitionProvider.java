package unnamed;

import android.view.View;

/**
 * Gives the content view once it exists (TransitionHelper.setupEnterTransition).
 */
interface ViewTransitionProvider {
    View getView();
}
