/*
 * Called on each animation frame, it sets the row's height and alpha from the animator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shrinks and fades a TangramsFragment row while its collapse animation runs.
 */
public class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TangramsFragment owner;
    final View view;

    public CollapseUpdateListener(TangramsFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The animated value must be an Integer height in pixels; another type throws
        // ClassCastException.
        lp.height = (int) valueAnimator.getAnimatedValue();
        view.setLayoutParams(lp);
        // Alpha falls as the fraction rises: fraction 0.25 gives alpha 0.75.
        view.setAlpha(1f - valueAnimator.getAnimatedFraction());
    }
}
