/*
 * A Rebound listener that truncates the spring's current value to int on each update and passes it
 * to the bubble's setX, moving its window.
 */
package unnamed;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class XPositionListener extends SimpleSpringListener {
    final LauncherBubbleView bubble;

    XPositionListener(LauncherBubbleView bubbleView) {
        super();
        this.bubble = bubbleView;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        int xPosition = (int) (spring.getCurrentValue());
        this.bubble.setX(xPosition);
    }
}
