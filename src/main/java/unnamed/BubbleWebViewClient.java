/*
 * Turns WebView load events into the bubble's onPageStarted, onPageProgress and onPageFinished
 * calls, using a loading flag and the last started URL, and keeps the toolbar title current.
 * BubbleChromeClient also attaches one of these clients to each popup.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BubbleWebViewClient extends WebViewClient {
    final BubbleWebView bubble;
    private boolean loading = false;
    private String loadedUrl = "";
    private String startedUrl = "";

    BubbleWebViewClient(final BubbleWebView bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onPageFinished(WebView view, final String newUrl) {
        loading = false;
        super.onPageFinished(view, newUrl);
        final String originalUrl = bubble.getOriginalUrl() != null ? bubble.getOriginalUrl() : "null";
        final String currentUrl = bubble.getUrl();

        if (bubble.active) {
            bubble.toolbar.setTitle(view.getTitle());
        }
        bubble.pageTitle = view.getTitle();

        // A finished URL unlike the last started one is reported as a new start. A matching one
        // counts as finished only if it is also the bubble's original and current URL.
        if (!newUrl.equals(startedUrl) && !newUrl.equals(loadedUrl)) {
            bubble.onPageStarted(newUrl);
        } else if (newUrl.equals(originalUrl) && newUrl.equals(currentUrl)) {
            bubble.onPageFinished(newUrl);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        startedUrl = url;

        // A start that arrives mid-load is reported as progress from the bubble's current URL to
        // the new one.
        if (loading) {
            bubble.onPageProgress(bubble.getUrl(), url);
        }
        loading = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        try {
            String linkHost = Uri.parse(url).getHost();
            String openerHost = Uri.parse(bubble.openerUrl).getHost();

            // A link back to the opener's host closes and destroys the popup.
            if (linkHost != null && openerHost != null && linkHost.equals(openerHost) && bubble.popupWebView != null) {
                bubble.popupWebView.setVisibility(View.GONE);
                bubble.removeView(bubble.popupWebView);
                bubble.popupWebView.destroy();
                bubble.popupWebView = null;
            }
        } catch (NullPointerException e) {
        }
        return false;
    }
}
