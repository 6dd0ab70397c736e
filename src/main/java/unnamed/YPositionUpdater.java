/*
 * Spring listener that moves a bubble's Y to the spring's current value, truncated to int on each
 * update.
 */
package unnamed;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class YPositionUpdater extends SimpleSpringListener {
    final LauncherBubbleView bubble;

    YPositionUpdater(LauncherBubbleView bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onSpringUpdate(Spring s) {
        bubble.setY((int) (s.getCurrentValue()));
    }
}
