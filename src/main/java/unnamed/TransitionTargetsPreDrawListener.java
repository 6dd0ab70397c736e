/*
 * Undoes, at the first frame, the transition setup that the caller made. The constructor captures
 * the decor view, each role's transition with its target list, the renamed views and the excluded
 * views, and onPreDraw reverses each change in turn. The listener must already be registered on
 * the decor's ViewTreeObserver, and overallTransition, renamedViews and hiddenViews are used
 * without null checks.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;

/**
 * One-shot pre-draw hook (TransitionHelper.scheduleSharedPreDraw). Once the transition has
 * started it removes the targets added for it, gives the renamed views their names back and stops
 * excluding the hidden views and the placeholder view.
 */
final class TransitionTargetsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View decor;
    final Transition enterTransition;
    final View placeholderView;
    final ArrayList<View> enteringViews;
    final Transition sharedTransition;
    final ArrayList<View> sharedViews;
    final Transition exitTransition;
    final ArrayList<View> exitingViews;
    final Map<String, View> renamedViews;
    final ArrayList<View> hiddenViews;
    final Transition overallTransition;

    TransitionTargetsPreDrawListener(View decor, Transition enterTransition, View placeholderView,
            ArrayList<View> enteringViews, Transition sharedTransition, ArrayList<View> sharedViews,
            Transition exitTransition, ArrayList<View> exitingViews, Map<String, View> renamedViews,
            ArrayList<View> hiddenViews, Transition overallTransition) {
        this.decor = decor;
        this.enterTransition = enterTransition;
        this.placeholderView = placeholderView;
        this.enteringViews = enteringViews;
        this.sharedTransition = sharedTransition;
        this.sharedViews = sharedViews;
        this.exitTransition = exitTransition;
        this.exitingViews = exitingViews;
        this.renamedViews = renamedViews;
        this.hiddenViews = hiddenViews;
        this.overallTransition = overallTransition;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistering first makes this run once; left registered, the cleanup would repeat on
        // every frame.
        decor.getViewTreeObserver().removeOnPreDrawListener(this);
        // A role's transition may be null, so only the non-null ones have their captured targets
        // removed.
        if (enterTransition != null) {
            TransitionHelper.removeTargets(enterTransition, enteringViews);
        }
        if (exitTransition != null) {
            TransitionHelper.removeTargets(exitTransition, exitingViews);
        }
        if (sharedTransition != null) {
            TransitionHelper.removeTargets(sharedTransition, sharedViews);
        }
        // Each key is the transition name its mapped view carries again after this loop.
        for (Map.Entry<String, View> entry : renamedViews.entrySet()) {
            entry.getValue().setTransitionName(entry.getKey());
        }
        // Passing false lifts the exclusion, so overallTransition no longer skips these views.
        for (int i = 0; i < hiddenViews.size(); i++) {
            overallTransition.excludeTarget(hiddenViews.get(i), false);
        }
        overallTransition.excludeTarget(placeholderView, false);
        // Returning true lets the pending frame draw.
        return true;
    }
}
