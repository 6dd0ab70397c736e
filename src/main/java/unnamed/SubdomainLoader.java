/*
 * Reads the lines of the subdomains.txt asset, lower-cased, into a static set on a background
 * thread. This happens the first time an instance is constructed. The loaded flag is set before
 * the thread starts, so later constructions do nothing, even if the read fails.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class SubdomainLoader {

    private static final Set<String> subdomains = new HashSet<>();

    private static boolean loaded = false;

    private static void loadSubdomainsAsync(Context context) {
        (new Thread(SubdomainLoadTask.create(context))).start();
    }

    static void readSubdomainsFromAssets(Context context) {
        final AssetManager am = context.getAssets();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(am.open("subdomains.txt")));

            String line = null;

            while ((line = reader.readLine()) != null) {
                // Lines are lower-cased before they are added, so entries that differ only in case
                // collapse into one.
                SubdomainLoader.subdomains.add(line.toLowerCase());
            }
        } catch (IOException e) {
            // A missing or unreadable asset leaves the set as it is
        }
    }

    public SubdomainLoader(Context context) {
        // Only the first construction starts a load.
        if (!SubdomainLoader.loaded) {
            SubdomainLoader.loaded = true;
            loadSubdomainsAsync(context);
        }
    }
}
