package unnamed;

import android.content.Context;
import android.net.MailTo;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

/**
 * Client for the page view. With ad blocking on, requests to listed ad hosts get an empty
 * response. mailto: links open a mail app. A link to the host of the page that opened the popup
 * closes the popup, and a tab in a group takes the new URL and is enriched again, as on Back.
 */
class AdBlockWebViewClient extends WebViewClient {
    private final Context context;
    final AdBlockWebView webView;

    AdBlockWebViewClient(Context context, AdBlockWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (AdBlockPreferences.readBlockAds(context) && AdHostFilter.getInstance().isAdHost(url)) {
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            context.startActivity(EmailIntentFactory.buildEmailIntent(MailTo.parse(url)));
            return true;
        }
        webView.closePopupIfSameHost(url);
        WebBar tab = webView.getActiveWebBar();
        // RealmWebBarGroup extends WebBarGroup, so both kinds of group are covered.
        if (tab != null && tab.parent instanceof WebBarGroup) {
            NamedHostEntry upgrade = new NamedHostEntry();
            upgrade.host = tab;
            upgrade.value = url;
            tab.url = url;
            WebBarLoader.upgradeSubject.onNext(upgrade);
        }
        return false;
    }
}
