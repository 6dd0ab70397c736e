/*
 * Hosts the main browsing web view. The constructor wires an AdBlockWebViewClient for page loading
 * and a VideoChromeClient for fullscreen video, popups and progress, and offsets the view below a
 * top margin. Windows that pages request become a single PopupWebView child: openPopup creates it,
 * and closePopup or closePopupIfSameHost removes it. parentUrl records the page that opened the
 * popup. Desktop mode swaps the user agent string and reloads. The progress bar arrives later
 * through setProgressBar and must be set before reload, setDesktopMode or showProgress run,
 * because they use it directly.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Wrapper for webview. Incorporates WebChromeClient and WebViewClient plus ad blocking.
 */
public class AdBlockWebView extends BaseWebView {
    /**
     * Kept so popups can be created with the same context as this view.
     */
    private Context context;
    private WebBar activeWebBar;
    private SubdomainLoader subdomainLoader;
    private AdBlockWebViewClient webViewClient;
    private ProgressBar progressBar;
    private PopupWebView popupWebView;
    /**
     * URL of this page when the last popup was opened, compared by host in closePopupIfSameHost.
     */
    private String parentUrl = "";
    public boolean desktopMode = false;
    /**
     * Full-size params whose top margin is set in the constructor to leave room above the page.
     */
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public AdBlockWebView(Context context) {
        super(context);
        this.context = context;
        subdomainLoader = new SubdomainLoader(this.context);
        layoutParams.topMargin = (int)DisplayUtils.dimen43;
        this.setLayoutParams(layoutParams);
        webViewClient = new AdBlockWebViewClient(context, this);
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(new VideoChromeClient(this, context));
    }

    public SubdomainLoader getSubdomainLoader() { return subdomainLoader; }

    public PopupWebView getPopupWebView() { return popupWebView; }

    /**
     * Returns true only when a popup existed and was hidden, detached and destroyed, and false
     * when there was none, so callers can tell whether a back action was used up.
     */
    public boolean closePopup() {
        boolean popupClosed = false;
        if (popupWebView != null) {
            popupWebView.setVisibility(View.INVISIBLE);
            this.removeView(popupWebView);
            popupWebView.destroy();
            popupWebView = null;
            popupClosed = true;
        }

        return popupClosed;
    }

    /**
     * Compares the host of url with the host of the page that opened the popup. A match removes
     * any popup and returns true, even when no popup was open. A URL without a host makes getHost
     * return null, and the NullPointerException from calling equals on it is caught, so the result
     * is false.
     */
    public boolean closePopupIfSameHost(String url) {
        try {
            if (Uri.parse(url).getHost().equals(Uri.parse(parentUrl).getHost())) {
                if (popupWebView != null) {
                    this.removeView(popupWebView);
                    popupWebView.destroy();
                    popupWebView = null;
                }

                return true;
            }
        } catch(NullPointerException x) {
            // move on, can fail here
        }

        return false;
    }

    /**
     * Create a popup and attach it to this view
     */
    public void openPopup(Message resultMsg) {
        // Recorded first so closePopupIfSameHost can later match navigations back to this host.
        parentUrl = this.getUrl();
        popupWebView = new PopupWebView(context);
        // A plain WebViewClient, so pages loaded in the popup do not go through
        // AdBlockWebViewClient.
        popupWebView.setWebViewClient(new WebViewClient());
        this.addView(popupWebView);
        // The transport in the message from onCreateWindow carries the new view back to WebView,
        // and sending the message lets the pending window load into the popup.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(popupWebView);
        resultMsg.sendToTarget();
    }

    @Override
    public void reload() {
        // trigger the progress
        progressBar.setProgress(5);
        // Ending at 0 lets updateProgress animate forward from the start, since it only moves the
        // bar when the new value is at least the current one.
        progressBar.setProgress(0);
        super.reload();
    }

    public boolean toggleDesktopMode() {
        // The flipped flag is passed on, so setDesktopMode stores it again and reloads; the return
        // value is the new mode.
        desktopMode = !desktopMode;
        return setDesktopMode(desktopMode);
    }

    public boolean setDesktopMode(boolean isDesktop) {
        desktopMode = isDesktop;

        if (isDesktop) {
            // Desktop user agent string; the reload below makes the page load again with the new
            // agent.
            this.getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
        } else {
            this.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36");
        }

        // Goes through the reload override above, so the progress bar must already be set.
        reload();

        return isDesktop;
    }

    public void setActiveWebBar(final WebBar webBar) {
        activeWebBar = webBar;
    }

    public WebBar getActiveWebBar() {
        return activeWebBar;
    }

    public void setProgressBar( final ProgressBar progress) { progressBar = progress; }

    public ProgressBar getProgressBar() { return progressBar; }

    /**
     * Makes the bar visible with a small start value that page progress from VideoChromeClient
     * then moves forward.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(3);
    }
}
