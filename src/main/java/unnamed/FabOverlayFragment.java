/*
 * Hosts the floating action button and an expandable bottom action bar over the activity, driven
 * by app-wide event streams. onViewCreated subscribes handlers that slide the button off-screen or
 * back on touch and drawer events, pulse it during its tutorial step, and swap views into the
 * bottom bar. A button press opens SearchFragment on top through a back-stack transaction. The
 * bar's height and the button's translation each have one running animator kept in a field. Each
 * new animation cancels the previous one and starts from the current value, so a reversal midway
 * stays smooth.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raldevia.search.App;
import com.raldevia.search.R;
import com.raldevia.search.view.FloatingActionButton;

/**
 * A fragment that overlays over an activity layout to show the FAB
 */

@SuppressWarnings("WeakerAccess")
public class FabOverlayFragment extends SubscriptionFragment {

    /**
     * fab and bottomBar are looked up in onViewCreated, and every handler below assumes that has
     * already run.
     */
    FloatingActionButton fab;
    FrameLayout bottomBar;
    private ValueAnimator heightAnimator;
    private ValueAnimator translationAnimator;
    /**
     * True while the bar is expanded or expanding; the dismiss and back handlers act only while it
     * is set. It flips as soon as an animation starts, not when it ends.
     */
    private boolean barVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fab_overlay, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("Convert2MethodRef")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(v -> onFabClicked(v));
        bottomBar = (FrameLayout) view.findViewById(R.id.bottom_action_bar);
        // Each subscription goes into viewSubscriptions from the parent class. Touch-moved-down
        // and both drawer events bring the button back, while touch-moved-up hides it; the emitted
        // values are passed along but the handlers do not read them.
        viewSubscriptions.add(AppEvents.bottomBarViewEvents.subscribe(barView -> setBottomBarView(barView)));
        viewSubscriptions.add(AppEvents.backPressedEvents.subscribe(dismissed -> onSearchDismissed(dismissed)));
        viewSubscriptions.add(AppEvents.dismissEvents.subscribe(event -> onDismissRequested(event)));
        viewSubscriptions.add(AppEvents.touchMovedDownEvents.subscribe(show -> showFab(show)));
        viewSubscriptions.add(AppEvents.touchMovedUpEvents.subscribe(hide -> hideFab(hide)));
        viewSubscriptions.add(AppEvents.drawerClosedEvents.subscribe(show -> showFab(show)));
        viewSubscriptions.add(AppEvents.drawerHiddenEvents.subscribe(show -> showFab(show)));
        viewSubscriptions.add(AppEvents.tutorialStartedEvents.subscribe(step -> onTutorialShown(step)));
        viewSubscriptions.add(AppEvents.tutorialEndedEvents.subscribe(step -> onTutorialHidden(step)));
    }

    private void onFabClicked(View v) {
        Analytics.trackEvent("fab_press");
        Analytics.trackScreen("search");
        App.getTutorials().onFeatureUsed("tutorial_fab");

        AppEvents.overlayShownSubject.onNext(true);

        final SearchFragment fragment = new SearchFragment();

        // add rather than replace keeps this fragment and its button underneath in the
        // R.id.everything container. The named back-stack entry lets Back pop the search overlay,
        // and frag_in/frag_out serve both for entering and for popping.
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.frag_in, R.anim.frag_out,
                R.anim.frag_in, R.anim.frag_out)
                .add(R.id.everything, fragment)
                .addToBackStack("search_overlay")
                .commit();

    }

    /**
     * A null view collapses the bar. Any other view replaces the whole content: removeAllViews
     * runs first so the bar holds only the supplied view, and then the bar expands to full height.
     */
    private void setBottomBarView(final View view) {
        if (view == null) {
            hideBottomBar();
        } else {
            bottomBar.removeAllViews();
            bottomBar.addView(view);
            showBottomBar();
        }
    }

    @SuppressWarnings("Convert2MethodRef")
    final void onSearchDismissed(Boolean dismissed) {
        // Back counts as handled only while the bar is showing: the toolbar view is cleared, the
        // press is reported as consumed and the bar collapses. Otherwise nothing is emitted and
        // the press is left unclaimed.
        if (barVisible) {
            AppEvents.toolbarViewSubject.onNext(null);
            AppEvents.backHandledSubject.onNext(true);
            hideBottomBar();
        }
    }
    /**
     * Same steps as onSearchDismissed, set off by a general dismiss event instead of the back
     * button.
     */
    @SuppressWarnings("Convert2MethodRef")
    private void onDismissRequested(Object event) {
        if (barVisible) {
            AppEvents.toolbarViewSubject.onNext(null);
            AppEvents.backHandledSubject.onNext(true);
            hideBottomBar();
        }
    }

    private void hideBottomBar() {
        // The collapse starts at the bar's current measured height, so interrupting an expansion
        // shrinks the bar from wherever it stopped.
        final float currentHeight = bottomBar.getHeight();

        if (heightAnimator != null) {
            heightAnimator.cancel();
        }

        final ViewGroup.LayoutParams layoutParams = bottomBar.getLayoutParams();

        ValueAnimator animator = ValueAnimator.ofFloat(currentHeight, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame truncates the animated value to an int, writes it into the shared
                // LayoutParams and reapplies them so the bar is laid out again; an animated 41.7
                // becomes height 41.
                layoutParams.height = ((Float)animation.getAnimatedValue()).intValue();
                bottomBar.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the content only at the end, so it stays visible while the bar shrinks.
                // Android also calls onAnimationEnd after cancel(), so showBottomBar removes this
                // listener before it cancels the collapse.
                bottomBar.removeAllViews();
            }
        });
        animator.start();

        heightAnimator = animator;
        // Cleared as the shrink begins, so a second dismiss during the animation is ignored.
        barVisible = false;
    }

    private void showBottomBar() {

        // A collapse still running is interrupted here, and the expansion continues from whatever
        // height the collapse had reached.
        if (heightAnimator != null) {
            heightAnimator.removeAllListeners();
            heightAnimator.cancel();
        }

        final float currentHeight = bottomBar.getHeight();

        final ViewGroup.LayoutParams layoutParams = bottomBar.getLayoutParams();

        // The target height comes from GlobalUtils.bottomBarHeight. A bar caught at 30 with, say,
        // 56 as the target animates from 30 to 56.
        float moveHeight = GlobalUtils.bottomBarHeight;

        ValueAnimator animator = ValueAnimator.ofFloat(currentHeight, moveHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = ((Float)animation.getAnimatedValue()).intValue();
                bottomBar.setLayoutParams(layoutParams);
            }
        });
        animator.start();

        heightAnimator = animator;
        barVisible = true;
    }

    private void hideFab(Boolean hide) {
        float overscroll = GlobalUtils.overscrollHeight;
        // Any translation within one unit of the overscroll distance counts as hidden. With
        // overscroll 200, a value of 199.5 returns early, so no new animation is started when the
        // button is already there.
        if (fab.getTranslationY() > overscroll - 1) return; //already hidden

        float currentTranslation = fab.getTranslationY();
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }

        // Slides the button down by the overscroll distance. translationY is an offset from the
        // laid-out position, so 0 means fully shown.
        ValueAnimator animator = ValueAnimator.ofFloat(currentTranslation, overscroll);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fab.setTranslationY((float)animation.getAnimatedValue());
            }
        });
        animator.start();
        translationAnimator = animator;
    }
    private void showFab(Boolean show) {
        // Exact comparison with 0: a finished show animation lands on exactly 0f, while a
        // cancelled one leaves a fractional value that still starts a new slide back.
        if (fab.getTranslationY() == 0) return;

        if (translationAnimator != null) {
            translationAnimator.cancel();
        }

        ValueAnimator animator = ValueAnimator.ofFloat(fab.getTranslationY(), 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fab.setTranslationY((float)animation.getAnimatedValue());
            }
        });
        animator.start();
        translationAnimator = animator;
    }

    private void onTutorialShown(TutorialStep step) {
        // Only the step keyed tutorial_fab affects the button, the same key onFabClicked reports
        // to the tutorials as used.
        if (step.getKey().equals("tutorial_fab")) {
                fab.startPulse();
        }
    }

    private void onTutorialHidden(TutorialStep step) {
        if (step.getKey().equals("tutorial_fab")) {
                fab.stopPulse();
        }
    }



}
