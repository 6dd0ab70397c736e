/*
 * One-shot pre-draw hook that, before the new content is first drawn, renames shared elements and
 * retargets a transition. It gets the view from viewSource and changes nothing when that is null.
 * Renaming uses sharedNames, which maps the name to assign to the name currently found in the new
 * view. The transition is then pointed at the views TransitionHelper collects, minus the shared
 * ones, plus placeholderView.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final View hostView;

    final ViewTransitionProvider viewSource;

    final Map sharedNames;

    final Map sharedViews;

    final Transition transition;

    final ArrayList transitionTargets;

    final View placeholderView;

    SharedElementPreDrawListener(View hostView, ViewTransitionProvider viewSource, Map sharedNames, Map sharedViews, Transition transition, ArrayList transitionTargets, View placeholderView) {
        this.hostView = hostView;
        this.viewSource = viewSource;
        this.sharedNames = sharedNames;
        this.sharedViews = sharedViews;
        this.transition = transition;
        this.transitionTargets = transitionTargets;
        this.placeholderView = placeholderView;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the hook runs only once, even when there is no view; returning true
        // lets the frame draw.
        hostView.getViewTreeObserver().removeOnPreDrawListener(this);
        View newContentView = viewSource.getView();
        if (newContentView != null) {
            if (!sharedNames.isEmpty()) {
                TransitionHelper.collectTransitionNames(sharedViews, newContentView);
                // Keeps only views whose current name is a value of sharedNames, so views with
                // other names are neither renamed nor excluded from the transition below.
                sharedViews.keySet().retainAll(sharedNames.values());
                Iterator iterator = sharedNames.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String name = (String) entry.getValue();
                    View sharedViewEntry = (View) sharedViews.get(name);
                    if (sharedViewEntry != null) {
                        // Example: the entry "hero" -> "photo" renames the view found as "photo"
                        // to "hero".
                        sharedViewEntry.setTransitionName((String) entry.getKey());
                    }
                }
            }
            if (transition != null) {
                TransitionHelper.collectVisibleViews(transitionTargets, newContentView);
                transitionTargets.removeAll(sharedViews.values());
                transitionTargets.add(placeholderView);
                transition.removeTarget(placeholderView);
                TransitionHelper.addTargets(transition, transitionTargets);
            }
        }
        return true;
    }
}
