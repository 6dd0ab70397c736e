/*
 * On each frame of a ValueAnimator, sets the row's height to the animated value and fades the row
 * in.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class RowExpandUpdater implements ValueAnimator.AnimatorUpdateListener {

    final RetrievalFragment owner;
    final View view;

    RowExpandUpdater(RetrievalFragment fragment, View view) {
        owner = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The cast unboxes an Integer, so the animator must produce int values, as with the
        // collapse updater.
        lp.height = (int) animation.getAnimatedValue();
        view.setLayoutParams(lp);
        // The alpha follows the fraction directly: 0.25 gives 0.25, reaching 1 at the end.
        view.setAlpha(animation.getAnimatedFraction());
    }
}
