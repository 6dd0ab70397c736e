/*
 * On each animator frame, moves the thumb of the held FontToggleButton to the animated float value
 * and invalidates the button so it redraws at the new position.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.raldevia.search.view.FontToggleButton;

public class FontToggleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final FontToggleButton button;

    public FontToggleAnimationListener(final FontToggleButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FontToggleButton.setThumbPosition(button, (float) animation.getAnimatedValue());
        button.invalidate();
    }
}
