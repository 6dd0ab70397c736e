/*
 * A web view paired with one bubble. openUrl binds the bubble's progress bar and the toolbar,
 * installs BubbleChromeClient and BubbleWebViewClient, creates the WebBar tab state, sets the
 * layout below a dimen40 top margin and loads the url. Back-key releases first close an open popup
 * web view; otherwise they go to BubbleBackEvents, which BubbleController handles. Page progress
 * is shown on the bubble's bar through an animator.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class BubbleWebView extends BaseWebView {

    private ProgressBar progressBar;
    String openerUrl = "";
    /**
     * Child web view that the back key closes and destroys before any back event is published.
     */
    WebView popupWebView;
    String pageTitle;
    Context context;
    boolean active = false;
    public WebBar tabState;
    private BubbleChromeClient chromeClient;
    private ObjectAnimator progressAnimator;
    BubbleToolbar toolbar;
    LauncherBubbleView bubble;

    public BubbleWebView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must be called before tabState or the progress methods are used: it creates tabState, which
     * the controller reads right after, and it sets progressBar.
     */
    public void openUrl(LauncherBubbleView bubbleControls, final String url, BubbleToolbar toolbar) {
        this.bubble = bubbleControls;
        this.toolbar = toolbar;
        progressBar = bubbleControls.getProgressBar();

        this.chromeClient = new BubbleChromeClient(this);
        this.setWebChromeClient(chromeClient);
        this.setWebViewClient(new BubbleWebViewClient(this));

        tabState = new WebBar();
        tabState.url = url;

        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onBackKey(v, keyCode, event);
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // configureView subtracts the same dimen40 offset, so the height fits below this margin.
        layoutParams.topMargin = (int) DisplayUtils.dimen40;
        this.setLayoutParams(layoutParams);

        this.loadUrl(url);
    }

    // Back closes an open child web view, otherwise it is passed on to the controller
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the release of BACK is consumed; the press and other keys return false and pass on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
             if (event.getAction() == KeyEvent.ACTION_UP) {
                 handled = true;
                 if (popupWebView != null) {
                     popupWebView.setVisibility(GONE);
                     this.removeView(popupWebView);
                     popupWebView.destroy();
                     popupWebView = null;
                 } else {
                     BubbleBackEvents.backPressedSubject.onNext(true);
                 }
             }
        }
        return handled;
    }

    /**
     * Height = screen height - tray strip - top offset - bars, using all system bars in portrait
     * but only the status bar in landscape; e.g. 1920 - 198 - 120 - 200 = 1402.
     */
    public void configureView() {
        int offset = (int) DisplayUtils.dimen40;
        int height = DisplayUtils.isPortrait() ? DisplayUtils.screenHeight
                - DisplayUtils.dimen66Int - offset - DisplayUtils.getSystemBarsHeight(context)
                : DisplayUtils.screenHeight - DisplayUtils.dimen66Int - offset - DisplayUtils.getStatusBarHeight(context);
        getLayoutParams().height =  height;
    }

    /**
     * On API 11 and later it animates from the bar's current value to progress over 1500 ms. It
     * cancels any running animation first, so only one drives the bar; older versions set the
     * value directly.
     */
    final void setProgress(int progress) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if(progressAnimator!=null) {
                progressAnimator.cancel();
            }
            progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress);
            progressAnimator.setDuration(1500);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.start();
        } else {
            progressBar.setProgress(progress);
        }
    }

    public void onPageProgress(String fromUrl, String toUrl) {
        int progress = progressBar.getProgress();
        setProgress(progress);
        chromeClient.lastProgress = progress;

    }

    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    public void setIsActive(boolean active) {
        this.active = active;
    }

}
