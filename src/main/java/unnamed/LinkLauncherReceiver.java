/*
 * On any broadcast, dismisses the bubble of the LinkLauncherService it was built with; neither the
 * intent nor the context is read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldevia.search.bubbles.LinkLauncherService;

public class LinkLauncherReceiver extends BroadcastReceiver {
    final LinkLauncherService service;

    public LinkLauncherReceiver(final LinkLauncherService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        service.dismissBubble();
    }
}
