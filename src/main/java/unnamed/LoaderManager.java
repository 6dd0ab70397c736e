/*
 * Abstract manager of loaders keyed by int id, with callbacks typed by the support library's
 * LoaderManager: subclasses implement init, restart, destroy and lookup, while debug logging is
 * delegated to the support library's static switch.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.Loader;

public abstract class LoaderManager {

    /**
     * Static: sets the support library's loader debug logging once for every instance.
     */
    public static void enableDebugLogging(boolean enabled){
        android.support.v4.app.LoaderManager.enableDebugLogging(enabled);
    }

    public abstract <D> Loader<D> initLoader(int id, Bundle args, android.support.v4.app.LoaderManager.LoaderCallbacks<D> callback);

    public abstract <D> Loader<D> restartLoader(int id, Bundle args, android.support.v4.app.LoaderManager.LoaderCallbacks<D> callback);

    public abstract void destroyLoader(int id);

    public abstract <D> Loader<D> getLoader(int id);

    /**
     * Reports no running loaders unless a subclass overrides it.
     */
    public boolean hasRunningLoaders(){
        return false;
    }
}
