/*
 * Removes an animated view from the stacks container when its animator ends, drops its entry from
 * viewsByKey if the view is mapped, then rechecks the empty state.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewRemovalListener extends AnimatorListenerAdapter {
    final StacksFragment owner;
    final View view;

    ViewRemovalListener(StacksFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.stackedSetsContainer.removeView(view);
        if (owner.viewsByKey.containsValue(view)) {
            // The view is found as a value, so findKeyByValue supplies the key to remove.
            owner.viewsByKey.remove(StacksFragment.findKeyByValue(owner.viewsByKey, view));
        }
        DebugLog.log("is this actually running?");
        owner.checkEmptyState();
    }
}
