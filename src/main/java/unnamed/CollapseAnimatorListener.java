package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When a TangramsFragment row's collapse animation ends, this detaches the view and drops its map
 * entry.
 */
public class CollapseAnimatorListener extends AnimatorListenerAdapter {
    final TangramsFragment owner;
    final View view;

    public CollapseAnimatorListener(TangramsFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.treeView.removeView(view);
        // Only the view is held here, so its key is found by value.
        if (owner.viewsByItem.containsValue(view)) {
            owner.viewsByItem.remove(TangramsFragment.findKeyByValue(owner.viewsByItem, view));
        }
        // This runs after the removal so the empty check sees the updated map.
        owner.updateEmptyState();
    }
}
