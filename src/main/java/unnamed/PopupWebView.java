/*
 * Web view used as the popup child of AdBlockWebView. It takes the shared BaseWebView settings,
 * hides both scrollbars and fills its parent, and its key handling only defers to WebView.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * For use by the AdBlockWebView
 */
public class PopupWebView extends BaseWebView {

    public PopupWebView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
