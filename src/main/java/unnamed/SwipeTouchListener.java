/*
 * Turns single-finger touches on the fragment's web view container into three gestures: a sideways
 * drag of the container that starts near its left edge, a long press on links or images, and
 * up/down scroll reports. ACTION_DOWN records the start point and arms a long-press timer built by
 * debouncing a PublishSubject. MOVE, UP and extra fingers push null and complete that subject to
 * cancel the timer; if the timer fires instead, onLongPress asks the WebView what is under the
 * finger. Fields carry one gesture's state from DOWN to UP, and clearTouchTracking resets it.
 * WebViewFragment's static webView is dereferenced on MOVE past the slop and on reset, so it must
 * be set while touches arrive.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.raldevia.search.App;
import com.raldevia.search.fragments.WebViewFragment;

import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class SwipeTouchListener
implements View.OnTouchListener
{
  /**
   * debounce emits the DOWN event only if the subject stays silent for longPressTimeout; take(1)
   * allows one long press per gesture.
   */
  private Observable<MotionEvent> longPressTimer;
  private PublishSubject<MotionEvent> touchSubject;
  private long longPressTimeout;
  final WebViewFragment fragment;
  private float deltaX;
  private float deltaY;
  private boolean longPressed;
  private int touchSlop;
  private float startX;
  private float startY;
  private float startTranslationX;
  private float lastTouchY;
  private VelocityTracker velocityTracker;
  protected boolean horizontalSwipe;
  protected boolean startedAtEdge;
  protected boolean verticalScroll;
  
  public SwipeTouchListener(WebViewFragment webViewFragment)
  {
    fragment = webViewFragment;
    deltaX = 0.0F;
    deltaY = 0.0F;
    horizontalSwipe = false;
    startedAtEdge = false;
    verticalScroll = false;
    touchSubject = PublishSubject.create();
    longPressed = false;
    try
    {
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }
    catch (NullPointerException e)
    {
      longPressTimeout = 500L;
    }
    try
    {
       // With no activity attached this lookup throws, and the slop falls back to
       // DisplayUtils.dimen8 pixels.
       touchSlop = ViewConfiguration.get(webViewFragment.getActivity()).getScaledTouchSlop();
    }
    catch (NullPointerException e)
    {
      touchSlop = (int)DisplayUtils.dimen8;
    }
  }
  
  /**
   * Installed as the click listener during a horizontal swipe so a tap at the end of the drag does
   * nothing.
   */
  static void ignoreClick(View view) {}
  
  /**
   * Returning true consumes the WebView's long click while a swipe is in progress.
   */
  static boolean consumeLongClick(View view)
  {
    return true;
  }
  
  public boolean onTouch(View v, MotionEvent event)
  {
    float releaseTranslation = 0.0F;
    boolean handled = false;
    boolean consumeMove = true;
    // A second finger only cancels the pending long press; handled stays false, so the view gets
    // the event.
    if (event.getPointerCount() > 1)
    {
      if ((touchSubject != null) && (touchSubject.hasObservers()))
      {
        // debounce flushes its last value when completed, so pushing null first makes that flush
        // null, which onLongPress ignores.
        touchSubject.onNext(null);
        touchSubject.onCompleted();
      }
    }
    else
    {
      int action = event.getActionMasked();
      float translationX = fragment.webViewContainer.getTranslationX();
      float rawX = event.getRawX();
      float rawY = event.getRawY();
      // Finger position relative to the shifted container's left edge; e.g. a container translated
      // 200 px with the finger at raw x 230 gives 30, an edge touch if drawerWidth is larger.
      float edgeOffset = rawX - translationX;
      // the container is shifted, so map the event back into its coordinates
      event.offsetLocation(translationX, 0.0F);
      switch (action)
      {
      case MotionEvent.ACTION_DOWN:
        lastTouchY = event.getY();
        startX = rawX;
        startY = rawY;
        startTranslationX = translationX;
        // Stops a running fragment animation so the drag continues from the translation recorded
        // just above.
        if (fragment.animator != null) {
          fragment.animator.cancel();
        }
        if ((edgeOffset > 0.0F) && (edgeOffset < DisplayUtils.drawerWidth)) {
          startedAtEdge = true;
        } else if ((fragment.edgeTutorialActive) || (fragment.longPressTutorialActive)) {
          AppEvents.tutorialTouchSubject.onNext(true);
        }
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        } else {
          velocityTracker.clear();
        }
        if ((touchSubject != null) && (touchSubject.hasObservers())) {
          touchSubject.onCompleted();
        }
        touchSubject = PublishSubject.create();
        longPressed = false;
        // a long press fires once the timeout passes without the subject being completed
        longPressTimer = touchSubject.debounce(longPressTimeout, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).take(1);
        longPressTimer.subscribe(pressEvent -> onLongPress(pressEvent));
        if (event.getPointerCount() == 1) {
          touchSubject.onNext(event);
        } else {
          touchSubject.onNext(null);
        }
        velocityTracker.addMovement(event);
        // While a tutorial is showing, the DOWN is consumed so the page itself does not react.
        if ((fragment.edgeTutorialActive) || (fragment.longPressTutorialActive)) {
          handled = true;
        }
        break;
      case MotionEvent.ACTION_UP:
        touchSubject.onNext(null);
        touchSubject.onCompleted();
        // Units of 1000 give pixels per second, the scale of the 450 and -300 thresholds below.
        velocityTracker.computeCurrentVelocity(1000);
        float xVelocity = velocityTracker.getXVelocity();
        deltaY = rawY - startY;
        deltaX = rawX - startX;
        float upTranslation = startTranslationX + deltaX;
        // A release left of the rest position counts as 0.
        if (upTranslation > 0.0F) {
          releaseTranslation = upTranslation;
        }
        if (horizontalSwipe)
        {
          // A fling decides first: rightward above 450 px/s collapses and leftward above 300 px/s
          // expands. Otherwise only a release within drawerWidth of the right screen edge
          // collapses; e.g. screenWidth 1080 and drawerWidth 100 collapse at 1000 but expand at
          // 500.
          if (xVelocity > 450.0F) {
            fragment.collapseWebView();
          } else if (xVelocity < -300.0F) {
            fragment.expandWebView();
          } else if (releaseTranslation < DisplayUtils.drawerWidth) {
            fragment.expandWebView();
          } else if (releaseTranslation > DisplayUtils.screenWidth - DisplayUtils.drawerWidth) {
            fragment.collapseWebView();
          } else {
            fragment.expandWebView();
          }
        }
        // Returning true keeps the WebView from also treating the release of a swipe, long press
        // or tutorial touch as a click.
        if ((fragment.edgeTutorialActive) || (fragment.longPressTutorialActive) || (longPressed) || (horizontalSwipe)) {
          handled = true;
        }
        if (event.getPointerCount() == 1) {
          clearTouchTracking();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if ((event.getPointerCount() < 2) && (!fragment.edgeTutorialActive) && (!horizontalSwipe))
        {
          // lastTouchY moves only after a step larger than dimen6; e.g. with dimen6 6, y going
          // from 100 to 107 reports down once and makes 107 the new reference.
          if (event.getY() > lastTouchY + DisplayUtils.dimen6)
          {
            lastTouchY = event.getY();
            AppEvents.touchMovedDownSubject.onNext(true);
          }
          else if (event.getY() < lastTouchY - DisplayUtils.dimen6)
          {
            lastTouchY = event.getY();
            AppEvents.touchMovedUpSubject.onNext(true);
          }
        }
        // The tracker may already be recycled by clearTouchTracking.
        if (velocityTracker != null) {
          velocityTracker.addMovement(event);
        }
        deltaY = rawY - startY;
        deltaX = rawX - startX;
        float absX = Math.abs(deltaX);
        float absY = Math.abs(deltaY);
        float moveTranslation = startTranslationX + deltaX;
        if (!(moveTranslation > 0.0F)) {
          moveTranslation = 0.0F;
        }
        // Manhattan distance: with touchSlop 16, dx 10 and dy 8 give 18, so the touch is no longer
        // a press and the long click is turned off.
        if (absX + absY > touchSlop)
        {
          touchSubject.onNext(null);
          touchSubject.onCompleted();
          WebViewFragment.webView.setLongClickable(false);
        }
        // The axis is chosen once per gesture, only for touches that began at the edge and were
        // not yet a long press; the first axis to dominate past the slop wins.
        if ((!horizontalSwipe) && (!verticalScroll) && (!longPressed) && (startedAtEdge))
        {
          if ((absX + absY > touchSlop) && (absX > absY))
          {
            // Clicks, long clicks and haptics stay off for the rest of the drag;
            // clearTouchTracking restores them.
            horizontalSwipe = true;
            WebViewFragment.webView.setHapticFeedbackEnabled(false);
            WebViewFragment.webView.setOnClickListener(view -> ignoreClick(view));
            WebViewFragment.webView.setClickable(false);
            WebViewFragment.webView.setOnLongClickListener(view -> consumeLongClick(view));
            // Translation 0 is the open state: leaving it reports the drawer closed, and starting
            // the swipe at 0 reports it opened.
            if ((fragment.isDrawerOpen) && (moveTranslation > 0.0F))
            {
              fragment.isDrawerOpen = false;
              AppEvents.drawerClosedSubject.onNext(true);
            }
            else if (moveTranslation == 0.0F)
            {
              fragment.isDrawerOpen = true;
              AppEvents.drawerOpenedSubject.onNext(true);
            }
            if (fragment.edgeTutorialActive) {
              App.getTutorials().onFeatureUsed("tutorial_web_view_edge");
            }
          }
          else if ((absX + absY > touchSlop) && (absY > absX))
          {
            verticalScroll = true;
          }
        }
        // The container follows the finger, and the shadow stays dimen6 to its left as in
        // TranslationUpdateListener.
        if (horizontalSwipe)
        {
          fragment.webViewContainer.setTranslationX(moveTranslation);
          fragment.leftShadow.setTranslationX(moveTranslation - DisplayUtils.dimen6);
        }
        // The move goes to the WebView during a vertical scroll or a plain touch; it is consumed
        // during tutorials, after a long press and while swiping.
        if ((verticalScroll) || ((!fragment.edgeTutorialActive) && (!fragment.longPressTutorialActive) && (!longPressed) && (!horizontalSwipe))) {
          consumeMove = false;
        }
        Log.i("Return touch move: ", Boolean.toString(consumeMove));
        handled = consumeMove;
        break;
      // Any other single-pointer action, such as ACTION_CANCEL, ends the gesture.
      default:
        clearTouchTracking();
        break;
      }
    }
    return handled;
  }
  
  /**
   * Cancels any pending long press, returns the velocity tracker to its pool and restores the
   * WebView settings a swipe changed; longPressed and the deltas are overwritten on the next DOWN.
   */
  private void clearTouchTracking()
  {
    DebugLog.debug("Clear touch tracking");
    startedAtEdge = false;
    horizontalSwipe = false;
    verticalScroll = false;
    WebViewFragment.webView.setOnLongClickListener(null);
    WebViewFragment.webView.setHapticFeedbackEnabled(true);
    WebViewFragment.webView.setClickable(true);
    WebViewFragment.webView.setOnClickListener(null);
    touchSubject.onNext(null);
    touchSubject.onCompleted();
    if (velocityTracker != null)
    {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }
  
  /**
   * Runs on the main thread with the DOWN event, or with null when the timer was flushed by a
   * cancel. Setting longPressed makes the following UP return true. For links and images it gives
   * haptic and click feedback, then requestFocusNodeHref sends the handler's message with url,
   * title and src added beside source_type, the hit type. Exceptions are only printed.
   */
  final void onLongPress(MotionEvent event)
  {
    try
    {
      if (event != null)
      {
        longPressed = true;
        WebView.HitTestResult hitTestResult = WebViewFragment.webView.getHitTestResult();
        if (hitTestResult != null)
        {
          int type = hitTestResult.getType();
          Bundle data = new Bundle();
          data.putInt("source_type", type);
          Message message = WebViewFragment.getHandler(fragment).obtainMessage();
          message.setData(data);
          if ((type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) || (type == WebView.HitTestResult.IMAGE_TYPE)) {
            App.getTutorials().onFeatureUsed("tutorial_web_view_long_press_image_tutorial");
          }
          else if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            App.getTutorials().onFeatureUsed("tutorial_web_view_long_press_link_tutorial");
          }
          if ((type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) || (type == WebView.HitTestResult.IMAGE_TYPE) || (type == WebView.HitTestResult.SRC_ANCHOR_TYPE))
          {
            WebViewFragment.webView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            WebViewFragment.webView.playSoundEffect(SoundEffectConstants.CLICK);
            WebViewFragment.webView.requestFocusNodeHref(message);
          }
        }
      }
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
