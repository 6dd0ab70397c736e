package unnamed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public abstract class ao {

    /**
     * Static: sets aq.a once for every instance.
     */
    public static void a(boolean enabled){
        LoaderManager.enableDebugLogging(enabled);
    }

    public abstract <D> Loader<D> a(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callback);

    public abstract <D> Loader<D> b(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callback);

    public abstract void a(int id);

    public abstract <D> Loader<D> b(int id);

    /**
     * Defaults to false; subclasses may override it.
     */
    public boolean a(){
        return false;
    }
}
