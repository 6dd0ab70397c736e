/*
 * Each animation frame copies the animator's float value into the overlay's alpha, so the
 * animator's value range sets how far the flash fades in and out.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.raldevia.search.fragments.WebViewFragment;

/**
 * Fades the screenshot flash in and out with the animated value.
 */
public class ScreenshotAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final WebViewFragment fragment;
    private final RelativeLayout overlay;

    public ScreenshotAnimListener(WebViewFragment fragment, RelativeLayout overlay) {
        this.fragment = fragment;
        this.overlay = overlay;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value must be a Float, as ValueAnimator.ofFloat produces; an int animator fails this
        // cast.
        overlay.setAlpha((Float) animation.getAnimatedValue());
    }
}
