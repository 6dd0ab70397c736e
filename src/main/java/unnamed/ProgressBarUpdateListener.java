/*
 * Animator update listener that passes each progress animation frame to
 * VideoChromeClient.hideBarAtEnd, which hides the held bar once the animated value reaches 100.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

final class ProgressBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ProgressBar bar;

    private ProgressBarUpdateListener(ProgressBar bar) {
        this.bar = bar;
    }

    public static ValueAnimator.AnimatorUpdateListener create(ProgressBar bar) {
        return new ProgressBarUpdateListener(bar);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        VideoChromeClient.hideBarAtEnd(bar, animation);
    }
}
