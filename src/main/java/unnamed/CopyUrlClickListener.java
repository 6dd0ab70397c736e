/*
 * Click listener that hands each click and its view to WebViewLinkFragment.copyUrl. The private
 * constructor makes create the only way to build one.
 */
package unnamed;

import android.view.View;

final class CopyUrlClickListener implements View.OnClickListener {
    private final WebViewLinkFragment fragment;

    private CopyUrlClickListener(WebViewLinkFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(WebViewLinkFragment fragment) {
        return new CopyUrlClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment.copyUrl(view);
    }
}
