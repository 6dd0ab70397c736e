/*
 * Static helpers over the android.transition framework that take transitions as Object and cast
 * them, so a non-Transition argument throws ClassCastException. collectVisibleViews and
 * collectTransitionNames gather views from a hierarchy. addTargets and removeTargets point
 * transitions at view lists, recursing into TransitionSets. prepareSharedTransition,
 * setupEnterTransition and mergeTransitions build on these to target and combine enter, shared
 * element and exit transitions. Epicenter callbacks and pre-draw listeners on the decor view hand
 * the remaining work to separate listener classes.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TransitionHelper {

    public static String transitionNameOf(View view) {
        return view.getTransitionName();
    }

    // Returns a copy of a transition, or null if it's null
    public static Object cloneTransition(Object transition) {
        return (transition != null) ? ((Transition) transition).clone() : transition;
    }

    /**
     * Targets the transition at every visible view under decor except the named shared views, plus
     * placeholderView. transitioningViews is appended to, not cleared first. Callers must use
     * the returned value, because it can be null even when a transition was passed in.
     */
    public static Object prepareSharedTransition(Object sharedElementTransition, View decor,
            ArrayList<View> transitioningViews, Map<String, View> namedViews, View placeholderView) {
        // With a null transition nothing is collected, transitioningViews is left unchanged and
        // null is returned.
        if (sharedElementTransition != null) {
            // Find all of the views which need to be transitioned using the Transition.
            collectVisibleViews(transitioningViews, decor);

            // Remove all namedViews from the transitioningViews.
            if (namedViews != null) {
                // Removes every entry equal to a named view, leaving only the views that animate
                // apart from the shared elements.
                transitioningViews.removeAll(namedViews.values());
            }

            // When nothing besides the shared views is visible, the transition is dropped rather
            // than run with only the placeholder.
            if (transitioningViews.isEmpty()) {
                sharedElementTransition = null;
            } else {
                // Add the extra view and target the transition at all collected views
                transitioningViews.add(placeholderView);
                // Leaf transitions that already have targets, or id, name or type criteria, keep
                // them; see addTargets.
                addTargets((Transition) sharedElementTransition, transitioningViews);
            }
        }

        return sharedElementTransition;
    }

    /**
     * true adds the view to the transition's exclusions, and false takes it back out.
     */
    public static void excludeTarget(Object transition, View view, boolean excludes) {
        ((Transition) transition).excludeTarget(view, excludes);
    }

    /**
     * A null transition makes TransitionManager use its default transition.
     */
    public static void beginDelayedTransition(ViewGroup sceneRoot, Object transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transition);
    }

    public static void setEpicenter(Object transition, View view) {
        Transition t = (Transition) transition;
        // The rectangle is measured once here, so later moves of the view don't change the
        // epicenter.
        final Rect epicenter = screenRectOf(view);
        t.setEpicenterCallback(new RectEpicenterCallback(epicenter));
    }

    public static void setupEnterTransition(Object enterTransition, Object sharedElementTransition,
                                            View decor, ViewTransitionProvider viewTransitionProvider, View placeholderView, EpicenterHolder epicenter, Map<String, String> sharedElementNames, ArrayList<View> enteringViews, Map<String, View> views, ArrayList<View>
                                                    tempEnterViews)
    {
        // With neither transition present nothing is set up, including the pre-draw listener and
        // the epicenter.
        if (enterTransition != null || sharedElementTransition != null) {
            Transition t = (Transition) enterTransition;
            if (t != null) {
                // The placeholder is added directly to the enter transition, even when that is a
                // TransitionSet, rather than through addTargets.
                t.addTarget(placeholderView);
            }
            if (sharedElementTransition != null) {
                addTargets((Transition) sharedElementTransition, tempEnterViews);
            }
            if (viewTransitionProvider != null) {
                // The listener receives the enter transition and the view lists; it is registered
                // only when a provider is given.
                final ViewTreeObserver observer = decor.getViewTreeObserver();
                observer.addOnPreDrawListener(new SharedElementPreDrawListener(decor, viewTransitionProvider, sharedElementNames, views, t, enteringViews,
                        placeholderView));
            }

            // Only the enter transition gets the epicenter; a null one is skipped inside
            // bindEpicenterCallback.
            bindEpicenterCallback(t, epicenter);
        }
    }

    // Plays everything together, or the shared and enter transitions in sequence followed by the exit transition
    public static Object mergeTransitions(Object in, Object sharedElement, Object out,
            boolean allowReturnTransitionOverlap) {
        Transition inTransition = (Transition) in;
        Transition sharedElementTransition = (Transition) sharedElement;
        Transition exitTransition = (Transition) out;
        Transition ret;
        // Plays everything together (TransitionSet's default ordering) whenever overlap is allowed
        // or the in or shared transition is missing; e.g. in = null, shared = S, out = E gives a
        // set of S and E.
        if (inTransition == null || sharedElementTransition == null || allowReturnTransitionOverlap) {
            TransitionSet set = new TransitionSet();
            ret = set;
            if (inTransition != null) {
                set.addTransition(inTransition);
            }
            if (sharedElementTransition != null) {
                set.addTransition(sharedElementTransition);
            }
            if (exitTransition != null) {
                set.addTransition(exitTransition);
            }
        } else {
            Transition inSharedTransition = null;
            if (sharedElementTransition != null && inTransition != null) {
                // Reached with both in and shared present: the shared transition S runs first,
                // then the in transition I.
                inSharedTransition = new TransitionSet()
                    .addTransition(sharedElementTransition)
                    .addTransition(inTransition)
                    .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
            } else if (sharedElementTransition != null) {
                inSharedTransition = sharedElementTransition;
            } else if (inTransition != null) {
                inSharedTransition = inTransition;
            }
            if (exitTransition != null) {
                // sharedExit keeps the default together ordering, so the exit transition E starts
                // alongside the S-then-I sequence, giving {sequence(S, I), E}. Without an exit,
                // the sequence itself is returned.
                TransitionSet sharedExit = new TransitionSet();
                if (inSharedTransition != null) {
                    sharedExit.addTransition(inSharedTransition);
                }
                sharedExit.addTransition(exitTransition);
                ret = sharedExit;
            } else {
                ret = inSharedTransition;
            }
        }
        return ret;
    }

    private static void bindEpicenterCallback(Transition transition, EpicenterHolder epicenter) {
        if (transition != null) {
            transition.setEpicenterCallback(new HolderEpicenterCallback(epicenter));
        }
    }

    /**
     * Rectangle in screen coordinates: a view at (100, 200) sized 50 × 30 gives (100, 200, 150,
     * 230).
     */
    static Rect screenRectOf(View view) {
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
        return rect;
    }

    /**
     * Depth-first and appending. A view that isn't VISIBLE is skipped with its whole subtree, a
     * transition group is added as one unit without descending, and other leaves are added. A
     * visible plain layout with a TextView and a GONE ImageView adds only the TextView.
     */
    static void collectVisibleViews(ArrayList<View> views, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg.isTransitionGroup()) {
                    views.add(vg);
                } else {
                    int count = vg.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = vg.getChildAt(i);
                        collectVisibleViews(views, child);
                    }
                }
            } else {
                views.add(view);
            }
        }
    }

    /**
     * Walks visible views, including the children of named groups; if two views share a name, the
     * later one in traversal order replaces the earlier one in the map.
     */
    public static void collectTransitionNames(Map<String, View> openedViews, View targetView) {
        if (targetView.getVisibility() == View.VISIBLE) {
            String name = targetView.getTransitionName();
            if (name != null) {
                openedViews.put(name, targetView);
            }
            if (targetView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) targetView;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    collectTransitionNames(openedViews, viewGroup.getChildAt(i));
                }
            }
        }
    }

    public static void scheduleSharedPreDraw(View decor, View placeholderView, Object enterTransitionObj, ArrayList<View> enteringViews, Object sharedTransitionObj, ArrayList<View> tempEnterViews, Object exitTransitionObj, ArrayList<View> exitingViews, Object returnTransitionObj, ArrayList<View> tempExitViews, Map<String, View> viewMap) {
        final Transition enterTransition = (Transition) enterTransitionObj;
        final Transition sharedElementEnterTransition = (Transition) sharedTransitionObj;
        final Transition exitTransition = (Transition) exitTransitionObj;
        final Transition returnTransition = (Transition) returnTransitionObj;
        // The pre-draw listener is registered only when a return transition exists; the other
        // transitions and lists may be null and are just handed on.
        if (returnTransition != null) {
            final ViewTreeObserver observer = decor.getViewTreeObserver();
            observer.addOnPreDrawListener(new TransitionTargetsPreDrawListener(decor, enterTransition,
                    placeholderView, enteringViews, sharedElementEnterTransition,
                    tempEnterViews, exitTransition, exitingViews, viewMap, tempExitViews,
                    returnTransition));
        }
    }

    /**
     * Undoes addTargets. It recurses into sets and strips a leaf's targets only when the leaf has
     * no id, name or type criteria and its target list matches targets exactly.
     */
    public static void removeTargets(Object transitionObj, ArrayList<View> targets) {
        Transition transition = (Transition) transitionObj;
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int count = set.getTransitionCount();
            for (int i = 0; i < count; i++) {
                Transition child = set.getTransitionAt(i);
                removeTargets(child, targets);
            }
        } else if (!hasTargetCriteria(transition)) {
            // Only remove views from targets if there isn't other criteria for targets
            // being set.
            List<View> children = transition.getTargets();
            // Order is ignored but size must match: transition targets [A, B] against list [B, A]
            // are removed, while [A, B, C] against [A, B] are left alone.
            if (children != null && children.size() == targets.size() &&
                    children.containsAll(targets)) {
                // We have the exact list used by the Transition, so remove them all
                for (int i = targets.size() - 1; i >= 0; i--) {
                    transition.removeTarget(targets.get(i));
                }
            }
        }
    }

    /**
     * Recurses into sets and fills only leaves that have no targets and no id, name or type
     * criteria. For a set of Fade (no targets) and Slide (target X) with list [A, B], Fade gets
     * targets A and B while Slide keeps X.
     */
    public static void addTargets(Object transitionObj, ArrayList<View> targets) {
        Transition transition = (Transition) transitionObj;
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int count = set.getTransitionCount();
            for (int i = 0; i < count; i++) {
                Transition child = set.getTransitionAt(i);
                addTargets(child, targets);
            }
        } else if (!hasTargetCriteria(transition)) {
            if (isNullOrEmpty(transition.getTargets())) {
                int numTargets = targets.size();
                for (int i = 0; i < numTargets; i++) {
                    transition.addTarget(targets.get(i));
                }
            }
        }
    }

    /**
     * Any non-empty id, name or type list counts as criteria, and addTargets and removeTargets
     * leave such transitions alone.
     */
    private static boolean hasTargetCriteria(Transition transition) {
        return !isNullOrEmpty(transition.getTargetIds()) ||
                !isNullOrEmpty(transition.getTargetNames()) ||
                !isNullOrEmpty(transition.getTargetTypes());
    }

    private static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

}
