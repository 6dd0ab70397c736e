/*
 * Finishes hiding the web-view drawer when its animation ends: it pauses the fragment's web view,
 * removes the container rail from layout and publishes true on drawerHiddenSubject.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.raldevia.search.fragments.WebViewFragment;

public class FragmentHideListener
extends AnimatorListenerAdapter
{
  final WebViewFragment fragment;
  /**
   * Android calls onAnimationEnd after onAnimationCancel, so this flag is what keeps a cancelled
   * run from hiding anything; nothing resets it, so an instance serves one run.
   */
  private boolean cancelled = false;
  
  public FragmentHideListener(WebViewFragment paramWebViewFragment)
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
      fragment.pauseWebView();
      fragment.webViewContainerRail.setVisibility(View.GONE);
      AppEvents.drawerHiddenSubject.onNext(Boolean.valueOf(true));
    }
  }
}
