/*
 * Turns horizontal drags on a row into swipes: the content slides sideways, with an undo layout
 * behind a right swipe or a delete layout behind a left one. On release the row either animates
 * off screen or back to 0. handleTouch records the down state, applySwipeOffset draws every
 * offset, onTouchReleased picks fling, drag, snap-back or tap, and animateTo drives later offsets
 * through applySwipeOffset. Subclasses react through the empty public hooks. views must be set
 * before the first touch, and with the base null activity, nonzero offsets are dropped. After an
 * animation to a nonzero end, touches are ignored until animateTo ends at 0.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raldevia.search.R;

import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class SwipeToDeleteTouchListener implements View.OnTouchListener {

    //global static params
    protected static float maxVelocity = 7000f;
    protected static float dismissVelocity = 7000f;
    /**
     * Movement threshold in raw pixels on |dx| + |dy|: a move of 20 across and 15 down sums to 35
     * and counts as a swipe, while 20 and 10 does not.
     */
    protected static float touchSlop = 32f;
    /**
     * Used twice: as the debounce delay before long-hold feedback, and as the longest press still
     * treated as a tap on release.
     */
    protected static long tapTimeoutMs = 400;

    protected WebBar owner;
    protected SwipeRowHolder views;

    //touch states and coordinates
    protected long downTime = 0;
    protected float deltaX = 0f;
    protected float deltaY = 0f;
    protected float downX;
    protected float downY;
    protected int pointerId;
    protected boolean swiping = false;
    protected boolean rightActionShown = false;
    protected boolean leftActionShown = false;
    protected VelocityTracker velocityTracker = null;
    /**
     * Carries the current gesture's events into the debounce; a new subject is made on each down,
     * and null is pushed to mark that the gesture stopped being a hold.
     */
    private PublishSubject<MotionEvent> touchSubject = PublishSubject.create();
    private Observable<MotionEvent> touchStream;
    private ValueAnimator slideAnimator;
    /**
     * Content translation at touch down, so a drag that starts on an already shifted row continues
     * from that offset.
     */
    protected float startTranslationX;
    private Observable<MotionEvent> delayedStream;

    //layout behaviors
    protected int deleteLayoutRes = R.layout.swiped_deleted;
    /**
     * No undo layout is inflated while this stays at or below 0; the delete layout behind a left
     * swipe uses its own resource.
     */
    protected int undoLayoutRes = -1;
    protected boolean swipeRightEnabled = true;
    protected boolean swipeLeftEnabled = true;
    protected boolean hapticEnabled = true;

    public void onSwipeLeft() { }
    public void onSwipeRight() { }
    public void onSwipeActivated() {}

    /**
     * Both paths return false, so the listener never consumes events and the view's own handling
     * still runs; while swiping is true, touches do nothing here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (swiping) return consumeTouch(v, event);
        else return handleTouch(v, event);
    }

    private boolean consumeTouch(View v, MotionEvent event) {
        return false;
    }

    private boolean handleTouch(View v, MotionEvent event) {
        int index = event.getActionIndex();
        // getAction is compared whole, so multi-pointer actions match no case and are ignored.
        int action = event.getAction();
        int ptId = event.getPointerId(index);
        float curTranslation = views.swipeContent.getTranslationX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                downX = rawX;
                downY = rawY;
                pointerId = ptId;
                startTranslationX = curTranslation;
                // The tracker is kept across taps and cleared here, but after a released drag it
                // is recycled and nulled, so a fresh one is obtained.
                if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
                else velocityTracker.clear();
                downTime = System.currentTimeMillis();
                velocityTracker.addMovement(event);
                // Completing the old subject first ends the previous gesture's pending debounce
                // before the subject is replaced.
                if (touchSubject != null) {
                    if (touchSubject.hasObservers()) {
                        touchSubject.onCompleted();
                    }
                    touchSubject = PublishSubject.create();
                }
                this.touchStream = touchSubject.asObservable();
                // a touch still held after the tap timeout gives feedback once
                this.delayedStream = touchStream.debounce(tapTimeoutMs, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).take(1);
                delayedStream.subscribe(touch -> this.onTapFeedback(touch));
                // The down event is the item held by the debounce, and it reaches onTapFeedback
                // only if nothing else arrives within tapTimeoutMs.
                this.touchSubject.onNext(event);
                break;

            case MotionEvent.ACTION_UP:
                // Lets the parent intercept again once the finger lifts.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                // RxJava's debounce emits its pending item when the source completes, so every
                // path that ends a hold pushes null first; the flushed item is then null, and
                // onTapFeedback ignores it.
                this.touchSubject.onNext(null);
                this.touchSubject.onCompleted();
                onTouchReleased(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // When the hook returns true, move events are dropped entirely, velocity tracking
                // included.
                if (isScrollLocked()) break;

                // For example, a start of 0, a down at raw x 100 and a current raw x of 160 give
                // slideX 60.
                float slideX = startTranslationX + event.getRawX() - downX;

                velocityTracker.addMovement(event);

                // If we haven't already performed the magic to take over the touch, we check to see if we should do that now.
                float newX = event.getRawX();
                float newY = event.getRawY();
                this.deltaX = newX - downX;
                this.deltaY = newY - downY;

                float xDiff = Math.abs(this.deltaX);
                float yDiff = Math.abs(this.deltaY);

                // Nothing moves until the summed distance passes touchSlop, so small jitters leave
                // the row in place.
                if (xDiff + yDiff > touchSlop) {

                    //cancel if right swipe not supported
                    if ((xDiff == 0 || yDiff / xDiff > 0.5f) || (this.deltaX > touchSlop && !swipeRightEnabled)) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        applySwipeOffset(slideX);
                    } else if (yDiff == 0 || xDiff / yDiff > 0.5f) {
                        // Mostly horizontal moves, such as dx 60 with dy 10, stop the parent from
                        // intercepting so the row keeps the gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        applySwipeOffset(slideX);
                    }
                    // Past the slop the gesture is no longer a hold, so the subject is ended with
                    // null and no long-hold feedback fires.
                    this.touchSubject.onNext(null);
                    this.touchSubject.onCompleted();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.touchSubject.onNext(null);
                v.getParent().requestDisallowInterceptTouchEvent(false);
                this.touchSubject.onCompleted();
                // A cancel slides the row back to 0 at 1200 px/s, and ending at 0 also clears
                // swiping.
                animateTo(1200f, 0F);
                break;
        }
        return false;
    }

    private void onTapFeedback(MotionEvent touch) {
        // Null is the end-of-hold marker, so only the real down event triggers feedback, and only
        // when haptics are enabled.
        if (touch != null && hapticEnabled) {
            views.swipeButton.playSoundEffect(SoundEffectConstants.CLICK);
            views.swipeButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            onSwipeActivated();
        }
    }

    private void onTouchReleased(MotionEvent event) {
        float releaseX = event.getRawX();
        float releaseY = event.getRawY();
        // Deltas are recomputed from the release point rather than taken from the last move.
        this.deltaX = releaseX - downX;
        this.deltaY = releaseY - downY;

        float absDeltaX = Math.abs(this.deltaX);
        float absDeltaY = Math.abs(this.deltaY);
        float curTranslation = views.swipeContent.getTranslationX();
        //if we are supposed to dismiss or not
        if (absDeltaX + absDeltaY > touchSlop) {
            //decide if its a fling or a drag
            velocityTracker.computeCurrentVelocity(1000);
            float velX = velocityTracker.getXVelocity();
            float velY = velocityTracker.getYVelocity();
            // A fling faster than 700 px/s wins over position and finishes off screen at the
            // fling's own speed.
            if (velX > 700 && swipeRightEnabled) {
                this.onSwipeRight();
                animateTo(velX, (float) DisplayUtils.screenWidth);
            } else if (velX < -700 && swipeLeftEnabled) {
                this.onSwipeLeft();
                animateTo(velX,-1f * (float) DisplayUtils.screenWidth);

            } else if (curTranslation > ((double) DisplayUtils.screenWidth * 0.25) && swipeRightEnabled) {
                this.onSwipeRight();
                animateTo(maxVelocity, (float) DisplayUtils.screenWidth);

            } else if (curTranslation < -1d * ((double) DisplayUtils.screenWidth * 0.25) && swipeLeftEnabled) {
                this.onSwipeLeft();
                animateTo(-maxVelocity, -1f * (float) DisplayUtils.screenWidth);

            } else if (curTranslation > 0) {
                animateTo(-800f, 0f);
            } else if (curTranslation < 0) {
                animateTo(800f, 0f);
            }
            velocityTracker.recycle();
            velocityTracker = null;
        } else {
            // A release within the slop restores the row, and counts as a tap only if the press
            // lasted no longer than tapTimeoutMs.
            if (curTranslation > 0) {
                animateTo(-800f, 0f);
            } else if (curTranslation < 0) {
                animateTo(800f, 0f);
            }
            if (System.currentTimeMillis() - downTime <= tapTimeoutMs) {
                views.swipeButton.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                views.swipeButton.playSoundEffect(SoundEffectConstants.CLICK);
                this.onTap();
            }
        }
    }

    /**
     * Duration is |endPos - current| * 1000 / |velocity| ms, so sliding from 300 to 1080 at 7000
     * px/s takes 780 * 1000 / 7000, about 111 ms. Any running slide is cancelled first so that two
     * animators never drive the translation at once.
     */
    public void animateTo(float velocity, float endPos) {
        if (slideAnimator != null) slideAnimator.cancel();
        float curPos = views.swipeContent.getTranslationX();
        float deltaX = (endPos - curPos) * 1000f / velocity;
        int durationMs = (int) Math.abs(deltaX);
        this.slideAnimator = ValueAnimator.ofFloat(curPos, endPos);
        this.slideAnimator.setDuration(durationMs);
        this.slideAnimator.setInterpolator(new DecelerateInterpolator());
        // Each frame goes through applySwipeOffset, so the undo or delete layout and the alpha
        // follow the animation.
        this.slideAnimator.addUpdateListener(animation -> onSlideUpdate(animation));
        this.slideAnimator.start();
        // A nonzero end marks the row as swiped, after which onTouch ignores touches; onSwipeEnd
        // runs as the animation starts, not when it ends.
        this.swiping = endPos != 0f;
        onSwipeEnd();
    }

    /**
     * An offset of 0 resets everything: the action layout is removed, the container hidden, alpha
     * restored and both shown flags cleared, so the next swipe inflates afresh.
     */
    private void applySwipeOffset(float slideX) {
        if (slideX == 0.0F) {
            views.undoContainer.removeAllViews();
            views.undoContainer.setVisibility(View.GONE);
            views.swipeContent.setAlpha(1f);
            rightActionShown = false;
            leftActionShown = false;
        } else {
            LayoutInflater inflater;
            try {
                // The base getHostActivity returns null; if that makes LayoutInflater.from throw,
                // the method returns before translating, so the row does not move.
                inflater = LayoutInflater.from(this.getHostActivity());
            } catch (NullPointerException e) {
                e.printStackTrace();

                return;
            }
            //swipe right
            if (slideX > 0.0f) {
                // A disabled direction returns before the final translation, leaving the row where
                // it was.
                if (!swipeRightEnabled) return;
                views.swipeContent.setAlpha(1f);
                leftActionShown = false;
                // The layout is inflated only once per direction; the flags reset when the offset
                // crosses to the other side or returns to 0.
                if (!rightActionShown) {
                    views.undoContainer.removeAllViews();
                    views.undoContainer.setVisibility(View.VISIBLE);
                    if (undoLayoutRes > 0) {
                        // With attachToRoot true, inflate returns the container itself, so the
                        // search for swiped_undo runs over the container's new children.
                        FrameLayout undoButton = (FrameLayout)inflater.inflate(undoLayoutRes, views.undoContainer, true);
                        LinearLayout undoAction = (LinearLayout) undoButton.findViewById(R.id.swiped_undo);
                        if (undoAction != null) undoAction.setOnClickListener(u -> onUndoClicked(u));
                    }
                    rightActionShown = true;
                }

                // Places the container just left of the content, so the undo layout slides in
                // behind a right swipe.
                views.undoContainer.setTranslationX(slideX - (float) DisplayUtils.screenWidth);
            }
            //swipe left
            if (slideX < 0.0f) {
                if (!swipeLeftEnabled) return;
                rightActionShown = false;
                if (!leftActionShown) {
                    views.undoContainer.removeAllViews();
                    views.undoContainer.setVisibility(View.VISIBLE);
                    if (deleteLayoutRes > 0) {
                        FrameLayout redoButton = (FrameLayout)inflater.inflate(deleteLayoutRes, views.undoContainer, true);
                        LinearLayout redoAction = (LinearLayout) redoButton.findViewById(R.id.swiped_undo);
                        // Unlike the undo case there is no null check here, so a delete layout
                        // must contain a view with id swiped_undo.
                        redoAction.setOnClickListener(u -> onRedoClicked(u));
                    }
                    leftActionShown = true;

                }
                // Falls back to 1080 only for the alpha divisor, which avoids dividing by zero
                // when screenWidth is 0.
                int actualWidth = DisplayUtils.screenWidth == 0 ? 1080 : DisplayUtils.screenWidth;
                // Alpha fades as the row moves left: slideX -270 on a 1080 width gives 0.75, and
                // -1080 gives 0.
                float curAlpha = slideX / actualWidth + 1.0F;
                views.swipeContent.setAlpha(curAlpha);
                // Places the container just right of the content, so the delete layout follows a
                // left swipe.
                views.undoContainer.setTranslationX(DisplayUtils.screenWidth + slideX);
            }
        }
        views.swipeContent.setTranslationX(slideX);
    }

    /**
     * Undo and delete clicks both end in onActionClicked.
     */
    private void onUndoClicked(View u) {
        onActionClicked();
    }

    private void onRedoClicked(View u) {
        onActionClicked();
    }

    public void onTap() { }

    public void onActionClicked() { }

    private void onSlideUpdate(ValueAnimator animation) {
        float translation = (Float) animation.getAnimatedValue();
        applySwipeOffset(translation);
    }

    public void onSwipeEnd() { }

    public Activity getHostActivity() { return null; }

    /**
     * Returning true makes handleTouch drop move events.
     */
    public boolean isScrollLocked() {
        return false;
    }
}
