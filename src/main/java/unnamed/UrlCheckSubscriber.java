/*
 * Subscriber on the link stream of SearchManager that resolves the host of each search-result URL
 * through InetAddress; malformed or unresolvable URLs are only logged.
 */
package unnamed;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import rx.Subscriber;

final class UrlCheckSubscriber extends Subscriber<String> {
    UrlCheckSubscriber() {
    }

    @Override
    public void onStart() {
        // Demand starts at three and one more item is requested after each, so at most three
        // lookups are pending and onBackpressureBuffer holds the rest.
        this.request(3L);
    }

    @Override
    public void onNext(String s) {
        // Resolve the host ahead of time
        try {
            InetAddress.getByName((new URL(s)).getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        this.request(1L);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
