/*
 * Moves a CloseBubbleView along a straight line as its spring runs: 0.0 maps to startPosition, 1.0
 * to endPosition and 0.5 to the midpoint on each axis. Once the spring rests near 0.0, the view is
 * set GONE.
 */
package unnamed;

import android.view.View;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

class CloseBubbleSpringListener extends SimpleSpringListener {
    final CloseBubbleView bubble;

    CloseBubbleSpringListener(CloseBubbleView bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        final float x = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0, 1.0, bubble.startPosition[0], bubble.endPosition[0]);
        bubble.setX(x);

        final float y = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0, 1.0, bubble.startPosition[1], bubble.endPosition[1]);
        bubble.setY(y);

        if (spring.isAtRest() && spring.currentValueIsApproximately(0.0)) {
            bubble.setVisibility(View.GONE);
        }
    }
}
