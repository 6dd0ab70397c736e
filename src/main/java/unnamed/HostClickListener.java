/*
 * Forwards a click on any view to WebBar.openBar of the host fixed at creation, passing along the
 * clicked view.
 */
package unnamed;

import android.view.View;

final class HostClickListener implements View.OnClickListener {
    private final WebBar host;

    private HostClickListener(WebBar host) {
        this.host = host;
    }

    public static View.OnClickListener create(WebBar host) {
        return new HostClickListener(host);
    }

    @Override
    public void onClick(View v) {
        this.host.openBar(v);
    }
}
