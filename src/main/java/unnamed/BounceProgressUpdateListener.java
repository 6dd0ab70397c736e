/*
 * Wraps a BounceProgressBar so that each animation frame passes the whole animator to
 * BounceProgressBar.updateFraction. Instances come only from create, because the constructor is
 * private.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.raldevia.search.view.BounceProgressBar;

public final class BounceProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final BounceProgressBar progressBar;

    private BounceProgressUpdateListener(BounceProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public static ValueAnimator.AnimatorUpdateListener create(BounceProgressBar progressBar) {
        return  new BounceProgressUpdateListener(progressBar);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        BounceProgressBar.updateFraction(this.progressBar, animation);
    }
}
