package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldevia.search.fragments.WebViewFragment;

public class BlankPageClient
extends WebViewClient
{
  final WebViewFragment fragment;
  
  public BlankPageClient(WebViewFragment paramWebViewFragment)
  {
    fragment = paramWebViewFragment;
  }
  
  public void onPageFinished(WebView paramWebView, String paramString)
  {
    if (paramString.equals("about:blank"))
    {
      // Teardown only after the blank page loads. Clients and listeners are detached before
      // destroy.
      paramWebView.setWebViewClient(null);
      paramWebView.setWebChromeClient(null);
      paramWebView.onPause();
      paramWebView.setOnTouchListener(null);
      paramWebView.setOnLongClickListener(null);
      paramWebView.destroy();
    }
    // Clears the static reference only when it is still this view.
    if (paramWebView == WebViewFragment.webView) {
      WebViewFragment.webView = null;
    }
  }
}
