/*
 * Chrome client for AdBlockWebView that handles fullscreen video, popup windows, location prompts
 * and the page progress bar. onShowCustomView puts the page's view in a FullscreenHolder on the
 * activity's decor view and forces landscape. onHideCustomView removes it and restores the saved
 * orientation, so the two calls pair up. onCreateWindow opens at most one popup, and progress
 * updates animate the bar forward and hide it at 100. The context is cast to Activity for the
 * window and orientation.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

public class VideoChromeClient extends WebChromeClient {
    private Context context;
    private AdBlockWebView webView;
    /**
     * Set while a fullscreen view is shown and cleared in onHideCustomView.
     */
    private View customView;

    private FullscreenHolder fullscreenContainer;

    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The current progress animation, cancelled before each new one so that only one drives the
     * bar.
     */
    private ObjectAnimator progressAnimator;
    /**
     * Orientation saved on entering fullscreen and restored on leaving it.
     */
    private int originalOrientation;
    private VideoView videoView;

    public VideoChromeClient(AdBlockWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    /**
     * The requested orientation is ignored; fullscreen always switches to landscape.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (view == null) {
            return;
        }

        // A second view while one is shown is refused by telling its callback it was hidden; when
        // the callback is null, the new view replaces the stored one instead.
        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
        } else {
            customView = view;
            originalOrientation = DisplayUtils.orientation;
            fullscreenContainer = new FullscreenHolder(context);
            fullscreenContainer.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            FrameLayout decor = (FrameLayout)((Activity)context).getWindow().getDecorView();
            decor.addView(fullscreenContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            customView.setKeepScreenOn(true);
            // When the focused child is a VideoView, its completion and error events go to
            // VideoCompletionListener with this client.
            if ((view instanceof FrameLayout)) {
                if (((FrameLayout)view).getFocusedChild() instanceof VideoView) {
                    videoView = ((VideoView)((FrameLayout)view).getFocusedChild());
                    videoView.setOnErrorListener(new VideoCompletionListener(this));
                    videoView.setOnCompletionListener(new VideoCompletionListener(this));
                }
            }

            // Stored so onHideCustomView can act; while it is null, onHideCustomView returns at
            // once.
            customViewCallback = callback;
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onHideCustomView() {
        if ((customView == null) || (customViewCallback == null)) {
            return;
        }

        FrameLayout decorView;
        if (((decorView = (FrameLayout) ((Activity)context).getWindow().getDecorView()) != null)) {
            decorView.removeView(fullscreenContainer);
        }

        // The callback is signalled only below API 19, and any exception it throws is suppressed.
        if (Build.VERSION.SDK_INT < 19) {
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Throwable x) {
                // suppress
            }
        }

        customView.setKeepScreenOn(false);
        fullscreenContainer = null;
        customView = null;

        // Listeners are detached so the video view no longer calls back into this client.
        if (videoView != null) {
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }

        ((Activity) context).setRequestedOrientation(originalOrientation);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Allows only one popup at a time. A further window request while a popup is open still
        // returns true, but resultMsg is not sent.
        if (webView.getPopupWebView() == null) {
            webView.openPopup(resultMsg);
        }
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // Dialog titled with the requesting origin. OK grants access, and Cancel or dismissing
        // denies it. The false retain flag means the choice is not remembered.
        new AlertDialog.Builder(context)
                .setTitle(origin)
                .setMessage(origin + " wants to use your location.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        updateProgress(progress);
    }

    private void updateProgress(int progress) {

        final ProgressBar progressBar = webView.getProgressBar();

        // Values above 100 are clamped to 100, so the exact-100 check in hideBarAtEnd can match.
        if (progress >= 100) {
            progress = 100;
        }

        // only move the progress forward
        if (progressBar.getProgress() <= progress) {
            // ObjectAnimator exists from API 11; older releases set the value directly and hide
            // the bar at 100 here.
            if (Build.VERSION.SDK_INT >= 11) {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }

                // Animates the progress property from the bar's current value to the new one over
                // one second.
                progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress);
                progressAnimator.setDuration(1000);
                progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                progressAnimator.addUpdateListener(ProgressBarUpdateListener.create(progressBar));
                progressAnimator.start();
            }
            else {
                progressBar.setProgress(progress);

                if (progress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Runs on each animation frame and hides the bar only on the frame whose value is exactly 100.
     */
    static void hideBarAtEnd(ProgressBar bar, ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        if (value == 100) {
            bar.setVisibility(View.INVISIBLE);
        }
    }
}
