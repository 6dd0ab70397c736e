/*
 * Maps the settings spring's value onto the views on each update. Value 1 puts the panel at
 * translation 0 with the overlay opaque, and value 0 puts the panel dimen220 to the left with the
 * overlay transparent. Value 0.5, for example, places the panel at -dimen220/2; overlay and shadow
 * stay dimen220 to the right of the panel.
 */
package unnamed;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class SettingsSpringListener extends SimpleSpringListener{

    final SettingsFragment fragment;

    SettingsSpringListener(SettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSpringUpdate(final Spring spring){
        float value = (float)spring.getCurrentValue();
        float exp = -DisplayUtils.dimen220;

        // Rubber band effect
        if(spring.isOvershooting()){
            // On overshoot, the velocity is reversed and the excess past 1 subtracted, and the end
            // value is drawn instead, so the panel bounces back rather than moving past open.
            spring.setVelocity(-spring.getVelocity() - (value - 1.0));
            value = (float)spring.getEndValue();
        }

        fragment.sunglasses.setAlpha(value);
        exp = exp * (1 - value);
        fragment.panel.setTranslationX(exp);
        fragment.sunglasses.setTranslationX(DisplayUtils.dimen220 + exp);
        fragment.shadow.setTranslationX(DisplayUtils.dimen220 + exp);
    }
}
