/*
 * Frame listener for a BounceProgressBar that ignores the animator it is attached to. It applies
 * the current Float value of the bar's progress animator through applyProgressHeight.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.raldevia.search.view.BounceProgressBar;

public class BounceProgressValueListener implements ValueAnimator.AnimatorUpdateListener {
    final BounceProgressBar progressBar;

    public BounceProgressValueListener(BounceProgressBar progressBar) {
        this.progressBar = progressBar;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // the value is read from the bar's own animator
        ValueAnimator progressAnimator = BounceProgressBar.getProgressAnimator(this.progressBar);
        float value = (Float) progressAnimator.getAnimatedValue();
        BounceProgressBar.applyProgressHeight(this.progressBar, value);
    }

}
