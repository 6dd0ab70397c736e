/*
 * When a row's removal animation ends, drops the row from setsContainer and its itemViews entry,
 * found by value through findKey. updateEmptyState runs last, so it already sees the row gone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RemoveViewOnAnimEnd extends AnimatorListenerAdapter {

  final RetrievalFragment owner;
  final View view;
  RemoveViewOnAnimEnd(RetrievalFragment fragment, View view) {
    owner = fragment;
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    super.onAnimationEnd(animator);
    owner.setsContainer.removeView(view);
    if (owner.itemViews.containsValue(view)) owner.itemViews.remove(RetrievalFragment.findKey(owner.itemViews, view));
    owner.updateEmptyState();
  }
}
