/*
 * Spring listener that scales a bubble uniformly, mapping the spring value linearly from 0..1 to
 * 0.80..1, so a value of 0.5 gives scale 0.90.
 */
package unnamed;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

class ScaleUpdater extends SimpleSpringListener {
    final LauncherBubbleView bubble;

    ScaleUpdater(LauncherBubbleView bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onSpringUpdate(Spring s) {
        double value = s.getCurrentValue();
        float scaleX = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0.80, 1);
        float scaleY = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0.80, 1);
        bubble.setScaleX(scaleX);
        bubble.setScaleY(scaleY);
    }
}
