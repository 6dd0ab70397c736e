/*
 * Answers whether a URL points at a known ad host, using a shared set of host names.
 * HostFileLoader fills that set from an asset file on the background thread that loadHostsAsync
 * starts. Lookups made before loading finishes see fewer hosts or none. isAdHost normalizes the
 * URL with extractHost and then checks membership.
 */
package unnamed;

import android.content.Context;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton access class to check for ad serving urls.
 */
public class AdHostFilter {
    static String TAG = AdHostFilter.class.getName();
    // Filled by loader threads while pages are checked, so every access is synchronized.
    static Set<String> adHosts = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Asset file read by HostFileLoader.
     */
    static String hostsFileName = "ad_servers.txt";
    private static AdHostFilter INSTANCE = new AdHostFilter();

    protected AdHostFilter() {
    }

    public static AdHostFilter getInstance() {
        return INSTANCE;
    }

    public static Set<String> getAdHosts() { return adHosts;}

    public static void loadHostsAsync(Context context) {
        Thread t = new Thread( new HostFileLoader( context ));
        t.start();
    }

    /**
     * Returns false for null or empty input, while the set is still empty, and when the URL cannot
     * be parsed as a URI.
     */
    public Boolean isAdHost(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        // fail if our hosts data isn't set up yet
        else if (adHosts == null || adHosts.size() < 1) {
            return false;
        }

        try {
            String host = extractHost(url);
            if (adHosts.contains(host)) {
                return true;
            }
        } catch (URISyntaxException e) {}

        return false;
    }

    public static String extractHost(String url) throws URISyntaxException {
        URI uri = new URI(url);
        int nextChar = url.indexOf("/", 8);
        String domain = url;
        if (nextChar != -1) {
            domain = url.substring(0, nextChar);
        }

        String host = uri.getHost();

        if (host != null) {
            if (host.startsWith("www.")) {
                domain = host.substring(4);
            } else {
                domain = host;
            }
        }

        return domain;
    }
}
