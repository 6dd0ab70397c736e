/*
 * Bounded map from strings to their interned copies, so repeated values share one instance.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small LRU cache of interned strings, shared through a single instance.
 */
public final class StringCache extends LinkedHashMap<String, String> {
    static final int MAX_SIZE = 100;

    public final static StringCache INSTANCE = new StringCache();

    private StringCache() {
        // The true argument selects access order, so get moves an entry to the newest end.
        super(MAX_SIZE, 0.8f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        // Once a put makes the size 101, the least recently used entry is dropped.
        return size() > MAX_SIZE;
    }

    public synchronized String canonicalize(String value) {
        String canon = this.get(value);
        if (canon == null) {
            canon = value.intern();
            this.put(canon, canon);
        }
        return canon;
    }
}
