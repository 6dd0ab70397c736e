/*
 * Collapses a view as its animator runs, copying the animated integer height into its layout
 * params and fading the view out.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class ViewCollapseListener implements ValueAnimator.AnimatorUpdateListener {

    final StacksFragment owner;
    final View view;

    ViewCollapseListener(StacksFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The animator must produce Integer values; the alpha falls from 1 to 0 as the fraction
        // goes from 0 to 1.
        lp.height = (int) valueAnimator.getAnimatedValue();
        view.setLayoutParams(lp);
        view.setAlpha(1f - valueAnimator.getAnimatedFraction());
    }
}
