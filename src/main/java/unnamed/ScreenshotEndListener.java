package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.raldevia.search.R;
import com.raldevia.search.fragments.WebViewFragment;

/**
 * When the flash has faded out, removes the inflated fragment_snapshot_taken layout from the rail.
 */
public class ScreenshotEndListener extends AnimatorListenerAdapter {
    final WebViewFragment fragment;

    public ScreenshotEndListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FrameLayout rail = fragment.webViewContainerRail;
        View flash = rail.findViewById(R.id.snapshot_overlay);
        // The inflated layout is the rail's child that holds the overlay.
        while (flash != null && flash.getParent() != rail) {
            flash = (View) flash.getParent();
        }
        if (flash != null) {
            rail.removeView(flash);
        }
    }
}
