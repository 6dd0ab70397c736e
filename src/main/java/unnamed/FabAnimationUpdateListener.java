/*
 * Animator update listener that hands each frame of a ValueAnimator to
 * FloatingActionButton.applyAnimatedColors for the held button. The constructor is private, so
 * instances come only from create.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.raldevia.search.view.FloatingActionButton;

public final class FabAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final FloatingActionButton button;

    private FabAnimationUpdateListener(FloatingActionButton button) {
        this.button = button;
    }

    public static ValueAnimator.AnimatorUpdateListener create(FloatingActionButton button) {
        return new FabAnimationUpdateListener(button);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FloatingActionButton.applyAnimatedColors(button, animation);
    }
}
