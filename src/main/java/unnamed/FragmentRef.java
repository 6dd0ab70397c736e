/*
 * Wraps one WebViewFragment reference, which WebImageFragment.newInstance takes and keeps in a
 * field.
 */
package unnamed;

import com.raldevia.search.fragments.WebViewFragment;

public class FragmentRef
{
  final WebViewFragment fragment;
  
  public FragmentRef(WebViewFragment paramWebViewFragment)
  {
    fragment = paramWebViewFragment;
  }
}
