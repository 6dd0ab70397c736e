/*
 * Background task that reads the hosts asset line by line and adds each host name, lowercased, to
 * AdHostFilter.adHosts. Each line is stripped of loopback addresses, tabs and any trailing
 * comment, then trimmed and checked with java.net.URI. Blank, commented, unparseable and localhost
 * entries are skipped. A read error is logged and ends loading, leaving in place the hosts already
 * added.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Runnable to load Ad Hosts into the singleton instance from asset file.
 */
final class HostFileLoader implements Runnable {
    final Context context;

    HostFileLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(AdHostFilter.hostsFileName)));

            // do reading, usually loop until end of file reading
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String host = line.replace("127.0.0.1", "").replace("0.0.0.0", "")
                        .replace("::1", "").replace("\t", "");

                // trim comment
                if (host.indexOf("#") >= 0) {
                    host = host.substring(0, host.indexOf("#"));
                }

                host = host.trim();

                // be sure we don't have a local resolve, comment or bad whitespace
                try {
                    while (host.indexOf(" ") == 0 && host.length() > 1) {
                        host = host.substring(1);
                    }
                    // only validates the host
                    new URI(host);
                    if (!host.equals("localhost")) {
                        AdHostFilter.adHosts.add(host.trim().toLowerCase(Locale.getDefault()));
                    }
                } catch(URISyntaxException x) {
                    // Lines that are not valid URIs, such as ones with inner spaces, are logged
                    // and skipped, and reading goes on.
                    Log.d(AdHostFilter.TAG, "URISyntaxException");
                }
            }

        } catch (IOException ex) {
            Log.e(AdHostFilter.TAG, "exception reading hostfile: " + ex.getLocalizedMessage());
        } finally {
            // The reader is closed even after a read error; a failure while closing is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
    }
}
