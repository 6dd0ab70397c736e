/*
 * On each frame of a ValueAnimator, sets the row's height to the animated value and fades the row
 * out.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class RowCollapseUpdater implements ValueAnimator.AnimatorUpdateListener {

  final RetrievalFragment owner;
  final View view;
  RowCollapseUpdater(RetrievalFragment fragment, View view) {
    owner = fragment;
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    // Casting the Object to int unboxes an Integer, so the animator must produce int values; a
    // float animator throws ClassCastException.
    lp.height = (int) animation.getAnimatedValue();
    view.setLayoutParams(lp);
    // A fraction of 0.25 gives an alpha of 0.75.
    view.setAlpha(1-animation.getAnimatedFraction());
  }
}
