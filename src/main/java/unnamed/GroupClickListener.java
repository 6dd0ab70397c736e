/*
 * Click listener that hands each click and its view to WebViewLinkFragment.onGroupClick. The
 * private constructor makes create the only way to build one.
 */
package unnamed;

import android.view.View;

final class GroupClickListener implements View.OnClickListener {
    private final WebViewLinkFragment fragment;

    private GroupClickListener(WebViewLinkFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(WebViewLinkFragment fragment) {
        return new GroupClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment.onGroupClick(view);
    }
}
