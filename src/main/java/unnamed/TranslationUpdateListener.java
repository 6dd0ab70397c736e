/*
 * Applies each animated value as the web-view container's horizontal translation, with the left
 * shadow kept dimen6 pixels to its left. The animator must produce Integer values for the cast to
 * hold.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.raldevia.search.fragments.WebViewFragment;

public class TranslationUpdateListener
implements ValueAnimator.AnimatorUpdateListener
{
  final WebViewFragment fragment;
  
  public TranslationUpdateListener(WebViewFragment paramWebViewFragment)
  {
    fragment = paramWebViewFragment;
  }
  
  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    int i = ((Integer)paramValueAnimator.getAnimatedValue()).intValue();
    fragment.webViewContainer.setTranslationX(i);
    fragment.leftShadow.setTranslationX(i - DisplayUtils.dimen6);
  }
}
