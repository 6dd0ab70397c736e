/*
 * Turns each spring update into a BubbleToolbar y position: spring value 0.0 puts it at dimen66Int
 * and 1.0 at screenHeight, linear in between, so 0.5 lands halfway.
 */
package unnamed;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

class ToolbarSpringListener extends SimpleSpringListener {
    final BubbleToolbar bubbleToolbar;

    ToolbarSpringListener(BubbleToolbar bubbleToolbar) {
        this.bubbleToolbar = bubbleToolbar;
    }

    @Override
    public void onSpringUpdate(final Spring spring) {
        final float y_pos = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0, 1.0, DisplayUtils.dimen66Int, DisplayUtils.screenHeight);
        bubbleToolbar.setY(y_pos);
    }
}
