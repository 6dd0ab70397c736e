/*
 * Chrome callbacks for one BubbleWebView: open one popup view inside the bubble at a time, forward
 * rescaled load progress only when it rises, and show the page icon with a white border when the
 * bubble is active and a gray one otherwise.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

class BubbleChromeClient extends WebChromeClient {
    final BubbleWebView bubble;
    public int lastProgress;

    BubbleChromeClient(final BubbleWebView bubble) {
        this.bubble = bubble;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        if (bubble.popupWebView == null) {

            // Kept so BubbleWebViewClient can close the popup once a link leads back to the
            // opener's host.
            bubble.openerUrl = view.getUrl();
            bubble.popupWebView = new PopupWebView(bubble.context);
            bubble.popupWebView.setWebViewClient(new BubbleWebViewClient(bubble));
            bubble.popupWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            bubble.addView(bubble.popupWebView);

            // Returning the popup through the transport lets WebView load the new window into it.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(bubble.popupWebView);
            resultMsg.sendToTarget();
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Maps 0–100 to about -19..110, so 50 gives (int)(1.3 * 35) = 45. Starting from
        // lastProgress 0, values at or below zero and any backward step are dropped.
        int progress = (int) (1.3F * (newProgress - 15));
        if (progress > lastProgress) {
            bubble.setProgress(progress);
            lastProgress = progress;
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (bubble.active) {
            bubble.bubble.setProgressBorderColor(Color.WHITE);
        } else {
            bubble.bubble.setProgressBorderColor(Color.GRAY);
        }
        bubble.bubble.setProgressBarIcon(icon);
    }
}
