/*
 * Base web view that applies one fixed set of view and WebSettings options in its constructor,
 * shared by AdBlockWebView and PopupWebView. configureView sets focus, scrolling, scale and
 * background. configureSettings enables storage, caching, JavaScript, zoom and multiple windows.
 * Several options are chosen by SDK level because they exist or apply only on older or newer
 * releases.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Wrapper for webview with common settings for ads blocking
 * and other preferences.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        configureView();
        configureSettings();
    }

    // common settings for all webviews
    private void configureView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setAnimationCacheEnabled(false);
        setScrollbarFadingEnabled(true);
        setSaveEnabled(true);
        // An initial scale of 1 percent, together with the wide viewport set later, opens pages
        // zoomed out.
        setInitialScale(1);

        // setBackground exists from API 16; older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 15) {
            this.getRootView().setBackground(null);
        } else {
            this.getRootView().setBackgroundDrawable(null);
        }

        // From API 20, drawing the view renders the whole document rather than only the visible
        // part.
        if (Build.VERSION.SDK_INT >= 20) {
            enableSlowWholeDocumentDraw();
        }
    }

    private void configureSettings() {
        WebSettings settings = this.getSettings();

        // These two settings are applied only below API 18.
        if (Build.VERSION.SDK_INT < 18) {
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            settings.setSavePassword(false);
        }

        if (Build.VERSION.SDK_INT < 17) {
            settings.setEnableSmoothTransition(true);
        }

        // From API 17, media on a page waits for a user gesture instead of playing on its own.
        if (Build.VERSION.SDK_INT > 16) {
            settings.setMediaPlaybackRequiresUserGesture(true);
        }

        if (Build.VERSION.SDK_INT < 19) {
            settings.setDatabasePath(this.getContext().getFilesDir().getAbsolutePath() + "/databases");
        }

        // enable some features in all webviews
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(this.getContext().getCacheDir().toString());
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setSupportZoom(true);

        // A NullPointerException from enabling JavaScript is printed and ignored, so the remaining
        // settings are still applied.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Together with setSupportMultipleWindows at the end, lets pages open new windows, which
        // reach VideoChromeClient.onCreateWindow.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(false);
        settings.setAllowFileAccess(false);
        settings.setGeolocationDatabasePath(this.getContext().getCacheDir().getAbsolutePath());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Uses NARROW_COLUMNS below API 19 and TEXT_AUTOSIZING from API 19; a failure with the
        // latter is only logged.
        if (Build.VERSION.SDK_INT < 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            try {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                DebugLog.error("Problem setting LayoutAlgorithm to TEXT_AUTOSIZING");
            }
        }

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowContentAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportMultipleWindows(true);
    }


}
