package unnamed;

import android.os.Bundle;

public abstract class ao {

    /**
     * Static: sets aq.a once for every instance.
     */
    public static void a(boolean enabled){
        aq.a = enabled;
    }

    public abstract <D> dj<D> a(int id, Bundle args, ap<D> callback);

    public abstract <D> dj<D> b(int id, Bundle args, ap<D> callback);

    public abstract void a(int id);

    public abstract <D> dj<D> b(int id);

    /**
     * Defaults to false; subclasses may override it.
     */
    public boolean a(){
        return false;
    }
}
