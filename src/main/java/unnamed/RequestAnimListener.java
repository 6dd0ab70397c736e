/*
 * Completes the drawer-open animation. Unless it was cancelled, it publishes true on
 * drawerOpenedSubject, sets the fragment's isDrawerOpen and records the web_view_request feature
 * with the tutorials.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.raldevia.search.App;
import com.raldevia.search.fragments.WebViewFragment;

public class RequestAnimListener
extends AnimatorListenerAdapter
{
  final WebViewFragment fragment;
  /**
   * Needed because Android still calls onAnimationEnd after a cancel; nothing resets it, so one
   * instance serves one run.
   */
  private boolean cancelled = false;
  
  public RequestAnimListener(WebViewFragment paramWebViewFragment)
  {
    fragment = paramWebViewFragment;
  }
  
  public void onAnimationCancel(Animator paramAnimator)
  {
    cancelled = true;
  }
  
  public void onAnimationEnd(Animator paramAnimator)
  {
    if (!cancelled)
    {
      AppEvents.drawerOpenedSubject.onNext(Boolean.valueOf(true));
      fragment.isDrawerOpen = true;
      App.getTutorials().onFeatureUsed("web_view_request");
    }
  }
}
