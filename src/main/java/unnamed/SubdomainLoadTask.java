/*
 * Runnable that reads the subdomain asset into SubdomainLoader's set on whatever thread runs it.
 * SubdomainLoader starts it on a new thread.
 */
package unnamed;

import android.content.Context;

final class SubdomainLoadTask implements Runnable {
    private final Context context;

    private SubdomainLoadTask(Context context) {
        this.context = context;
    }

    public static Runnable create(Context context) {
        return new SubdomainLoadTask(context);
    }

    @Override
    public void run() {
        SubdomainLoader.readSubdomainsFromAssets(this.context);
    }
}
