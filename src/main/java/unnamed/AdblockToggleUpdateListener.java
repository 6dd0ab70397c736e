/*
 * Animation frame listener that reads the animator's current Float value, passes it to
 * AdblockToggleButton.setThumbPosition for the bound button, then invalidates the button so it
 * redraws.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.raldevia.search.view.AdblockToggleButton;

public class AdblockToggleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AdblockToggleButton toggleButton;
    public AdblockToggleUpdateListener(AdblockToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        AdblockToggleButton.setThumbPosition(this.toggleButton, value);
        this.toggleButton.invalidate();
    }
}
