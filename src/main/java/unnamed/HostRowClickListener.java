/*
 * Forwards a click to the host WebBar's onImageClicked, together with the row holder bound at
 * creation and the clicked view, so each instance belongs to one row.
 */
package unnamed;

import android.view.View;

final class HostRowClickListener implements View.OnClickListener {
    private final WebBar host;
    private final SwipeRowHolder rowHolder;

    private HostRowClickListener(WebBar host, SwipeRowHolder rowHolder) {
        this.host = host;
        this.rowHolder = rowHolder;
    }

    public static View.OnClickListener create(WebBar host, SwipeRowHolder rowHolder) {
        return new HostRowClickListener(host, rowHolder);
    }

    @Override
    public void onClick(View v) {
        this.host.onImageClicked(this.rowHolder, v);
    }
}
