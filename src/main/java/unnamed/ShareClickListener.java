/*
 * Click listener that hands each click and its view to WebViewLinkFragment.shareLink. The private
 * constructor makes create the only way to build one.
 */
package unnamed;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    private final WebViewLinkFragment fragment;

    private ShareClickListener(WebViewLinkFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(WebViewLinkFragment fragment) {
        return new ShareClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment.shareLink(view);
    }
}
