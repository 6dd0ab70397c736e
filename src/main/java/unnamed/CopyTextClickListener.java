/*
 * Click listener that hands each click and its view to WebViewLinkFragment.copyLinkText. The
 * private constructor makes create the only way to build one.
 */
package unnamed;

import android.view.View;

final class CopyTextClickListener implements View.OnClickListener {
    private final WebViewLinkFragment fragment;

    private CopyTextClickListener(WebViewLinkFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(WebViewLinkFragment fragment) {
        return new CopyTextClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment.copyLinkText(view);
    }
}
