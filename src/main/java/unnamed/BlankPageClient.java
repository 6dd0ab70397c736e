/*
 * Destroys a WebView once it finishes loading about:blank by detaching its clients and listeners,
 * pausing it and calling destroy. After any finished page it also nulls WebViewFragment's static
 * webView if that field holds this view.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldevia.search.fragments.WebViewFragment;

public class BlankPageClient
extends WebViewClient
{
  final WebViewFragment fragment;
  
  public BlankPageClient(WebViewFragment webViewFragment)
  {
    fragment = webViewFragment;
  }
  
  public void onPageFinished(WebView view, String url)
  {
    if (url.equals("about:blank"))
    {
      view.setWebViewClient(null);
      view.setWebChromeClient(null);
      view.onPause();
      view.setOnTouchListener(null);
      view.setOnLongClickListener(null);
      view.destroy();
    }
    if (view == WebViewFragment.webView) {
      WebViewFragment.webView = null;
    }
  }
}
