/*
 * Static hub that links the WebBar pipeline through RxJava subjects whose subscriptions are made
 * once in the static initializer, before any other code can emit. A WebBar on webBarSubject is
 * marked opened in Realm and queued for an upgrade; the upgrade runs on the io scheduler, follows
 * redirects, reads page metadata and emits the bar on saveSubject, which writes it back to its
 * stored model on the Realm write scheduler. Images saved by ImageSaver reach storeImage, and
 * thumbnails from ThumbnailDownloader reach saveWebBar, on the main thread.
 */
package unnamed;

import android.webkit.CookieManager;

import com.raldevia.search.App;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.Realm;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class WebBarLoader {
    public static final PublishSubject<WebBar> webBarSubject = PublishSubject.create();
    public static final Observable<WebBar> webBarObservable = webBarSubject.asObservable();

    public static final PublishSubject<NamedHostEntry> upgradeSubject = PublishSubject.create();
    public static final Observable<NamedHostEntry> upgradeObservable = upgradeSubject.asObservable();

    public static final PublishSubject<WebBar> saveSubject = PublishSubject.create();
    /**
     * Items are first moved to the main thread here and then again to the Realm write scheduler by
     * the subscription in the static block.
     */
    public static final Observable<WebBar> saveObservable = saveSubject.asObservable().observeOn(AndroidSchedulers.mainThread());

    public static final PublishSubject<WebBar> openedSubject = PublishSubject.create();
    public static final Observable<WebBar> openedObservable = openedSubject.asObservable();

    public static final PublishSubject<WebBar> updateSubject = PublishSubject.create();
    /**
     * Because of this observeOn, saveWebBar runs on the main thread; the subscribeOn in the static
     * block only moves the subscription itself, since the subject is hot.
     */
    public static final Observable<WebBar> updateObservable = updateSubject.asObservable().observeOn(AndroidSchedulers.mainThread());

    public static final PublishSubject<WebBarImage> imageSubject = PublishSubject.create();
    public static final Observable<WebBarImage> imageObservable = imageSubject.asObservable();

    public static final PublishSubject<WebBarImage> thumbnailSubject = PublishSubject.create();
    public static final Observable<WebBarImage> thumbnailObservable = thumbnailSubject.asObservable();

    public static final PublishSubject<WebBar> dirtySubject = PublishSubject.create();
    public static final Observable<WebBar> dirtyObservable = dirtySubject.asObservable();

    static {
        webBarObservable.subscribe(QueueUpgradeAction.getInstance());
        dirtyObservable.observeOn(App.realmWriteScheduler).subscribe(MarkOpenedAction.getInstance());
        saveObservable.observeOn(App.realmWriteScheduler).subscribe(UpdateWebBarAction.getInstance());
        // The upgrade and thumbnail consumers request items one or two at a time, so the unbounded
        // buffer holds everything emitted while they are busy.
        upgradeObservable.observeOn(Schedulers.io()).onBackpressureBuffer().subscribe(new UpgradeSubscriber());
        openedObservable.observeOn(Schedulers.io()).onBackpressureBuffer().subscribe(new ThumbnailDownloader());
        // At most 64 images wait for ImageSaver; one more pending image makes the buffer signal an
        // error to that subscriber.
        imageObservable.onBackpressureBuffer(64L).observeOn(Schedulers.computation()).subscribe(new ImageSaver());
        thumbnailObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(StoreImageAction.getInstance());
        updateObservable.subscribeOn(App.realmWriteScheduler).subscribe(SaveWebBarAction.getInstance());
    }

    static void queueUpgrade(WebBar webBar) {
        // opened is set before emitting, so the same bar passing through again is not sent to
        // markOpened a second time.
        if (!webBar.opened) {
            webBar.opened = true;
            dirtySubject.onNext(webBar);
        }

        try {
            if (webBar.upgradeReceivedUrl == null
                    || !webBar.url.equals(webBar.upgradeReceivedUrl)
                    || webBar.upgradeReceivedUrl.equals("")) {
                NamedHostEntry entry = new NamedHostEntry();
                entry.host = webBar;
                entry.value = webBar.url;
                upgradeSubject.onNext(entry);
            }
        } catch (NullPointerException e) {
            return;
        }
    }

    static void markOpened(WebBar webBar) {
        // Opens a Realm of its own for each call on the write scheduler and closes it after commit
        // or cancel.
        Realm realm = App.openRealm();
        try {
            realm.beginTransaction();
            WebBarModel webBarModel = realm.where(WebBarModel.class).equalTo("id", webBar.webBarId).findFirst();
            // A missing model still commits an empty transaction.
            if (webBarModel != null) webBarModel.setOpened(true);
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
        }
        realm.close();
    }

    static void updateWebBar(WebBar webBar) {
        // Skip web bars without a stored id
        if (webBar.webBarId != -1) {
            Realm realm = App.openRealm();

            try {
                // The lookup runs before the transaction starts; any exception inside cancels the
                // transaction.
                WebBarModel webBarModel = realm.where(WebBarModel.class).equalTo("id", webBar.webBarId).findFirst();
                realm.beginTransaction();
                webBar.resolveFields();
                webBar.writeToModel(webBarModel);
                realm.commitTransaction();
            } catch (Exception e) {
                realm.cancelTransaction();
            }

            realm.close();
        }
    }

    static void storeImage(WebBarImage image) {
        // The cached realm is not closed here. The entry's imagePath holds the saved file path, and
        // the bar is then re-emitted for saving.
        Realm realm = App.getCachedRealm();
        image.webBar.addImage(realm, image.imagePath);
        // Emitting on saveSubject sends the bar through updateWebBar on the Realm write scheduler.
        saveSubject.onNext(image.webBar);
    }

    static void saveWebBar(WebBar webBar) {
        // Runs on the main thread with the shared cached Realm, which is left open; resolveFields
        // and ensureModel share one transaction.
        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();
            webBar.resolveFields();
            webBar.ensureModel(realm);
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
        }
    }

    static void upgradeWebBar(NamedHostEntry nameHostEntry) {
        DebugLog.log("Navigator Upgrade Inside upgradeWebBar for " +  nameHostEntry.value);
        WebBar webBar = nameHostEntry.host;
        // Skips a URL already being upgraded or already known as the last endpoint; pendingUrl is
        // claimed before any network call, so a repeat queued for the same URL is dropped.
        if ((webBar.pendingUrl == null || !webBar.pendingUrl.equals(nameHostEntry.value))
                && (webBar.upgradeEndPointUrl == null || !webBar.upgradeEndPointUrl.equals(nameHostEntry.value))) {
            webBar.pendingUrl = nameHostEntry.value;

            CookieManager cookieManager;
            Document dd = new Document("");
            try {
                URL u = new URL(nameHostEntry.value);
                String lang = App.language;
                String origin = u.getProtocol() + "://" + u.getHost();
                cookieManager = CookieManager.getInstance();

                // Follow up to five redirects to find the final destination
                int tryCount = 5;
                String currentValue = nameHostEntry.value;
                HttpURLConnection conn = null;
                String destination;
                // tryCount is decremented at the top, so at most five requests are made; when the
                // fifth still answers 3xx, destination is its resolved Location and that URL is
                // not requested in this loop.
                do {
                    --tryCount;
                    URL currentUrl = new URL(currentValue);
                    String hostCookie = cookieManager.getCookie(currentUrl.getHost());
                    if (hostCookie == null) hostCookie = "";
                    conn = (HttpURLConnection) currentUrl.openConnection();
                    conn.setRequestMethod("GET");

                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36");
                    conn.setRequestProperty("Accept-Language", lang);
                    conn.setRequestProperty("Referer", origin);
                    conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                    conn.setRequestProperty("Cookie", hostCookie);
                    // Redirects are handled by hand so each hop gets its own host's cookie and the
                    // scheme check below.
                    conn.setInstanceFollowRedirects(false);
                    conn.connect();

                    int code = conn.getResponseCode();

                    // With redirects off, getURL is the requested URL, so a non-redirect answer
                    // leaves destination at currentValue.
                    destination = conn.getURL().toString();
                    String location = conn.getHeaderField("Location");

                    conn.disconnect();

                    if (code / 100 != 3 || location == null) {
                        break;
                    }

                    URL next = new URL(currentUrl, location);
                    if (!"http".equals(next.getProtocol()) && !"https".equals(next.getProtocol())) {
                        break;
                    }
                    destination = next.toString();

                    if (tryCount <= 0) {
                        break;
                    }

                    currentValue = destination;
                } while (true);
                // pendingUrl keeps this value, so the guard above skips it on later calls too.
                if (destination.equals(webBar.upgradeEndPointUrl)) {
                    DebugLog.log("destination URL was identical to the previous endpoint, terminating upgrade");
                    return;
                }

                nameHostEntry.endPointUrl = destination;
                String cookie = cookieManager.getCookie(new URL(destination).getHost());
                if (cookie == null) cookie = "";
                // Jsoup fetches the final page and follows any further redirects itself; an
                // IOException from here or from the loop ends the upgrade with pendingUrl still
                // set.
                dd = Jsoup.connect(destination)
                        .userAgent("Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36")
                        .header("Accept-Language", lang)
                        .header("Referer", origin)
                        .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                        .header("Cookie", cookie)
                        .followRedirects(true)
                        .get();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Results apply only if no newer call has claimed pendingUrl with a different URL
            // while this one ran.
            if (webBar.pendingUrl.equals(nameHostEntry.value)) {
                if (webBar.upgradeEndPointUrl != null) {
                    webBar.clearIfOrphan();

                    // On a repeat upgrade the bar's url moves to the endpoint just found.
                    webBar.url = nameHostEntry.endPointUrl;
                }

                // Attempt to grab the title
                Elements titles = dd.getElementsByTag("title");

                if (titles.size() > 0) {
                    // Only the first title element counts, and an empty text keeps the previous
                    // altTitle.
                    String title = titles.first().text();
                    if (title != null && title.length() > 0) {
                        webBar.altTitle = title;
                    }
                } else {
                    DebugLog.log("no title tag found");
                }

                // Attempt to grab the description
                Elements descriptions = dd.select("meta[property=description]");
                if (descriptions.size() > 0) {
                    String description = descriptions.first().attr("content");
                    if (description != null && description.length() > 0) {
                        webBar.altDescription = description;
                    }
                }

                // Attempt to grab the OpenGraph title
                Element ogTitle = dd.select("meta[property=og:title]").first();
                if (ogTitle != null) {
                    String value = ogTitle.attr("content");
                    if (value != null && value.length() > 0) {
                        webBar.overrideTitle = value;
                    }
                }

                // Attempt to grab the OpenGraph description
                Element ogDescription = dd.select("meta[property=og:description]").first();
                if (ogDescription != null) {
                    String value = ogDescription.attr("content");
                    // Unlike the title fields, og:description, og:image and the Twitter
                    // description and image are stored even when empty, since attr returns an
                    // empty string for a missing attribute.
                    webBar.overrideDescription = value;
                }

                // Attempt to grab the OpenGraph image
                Element ogImage = dd.select("meta[property=og:image]").first();
                if (ogImage != null) {
                    String value = ogImage.attr("content");
                    webBar.overrideImageUrl = value;
                }

                // Attempt to grab the Twitter title
                Element twitterTitle = dd.select("meta[property=twitter:title]").first();
                if (twitterTitle != null) {
                    String value = twitterTitle.attr("content");
                    if (value != null && value.length() > 0) {
                        webBar.fallbackTitle = value;
                    }
                }

                // Attempt to grab the Twitter description
                Element twitterDescription = dd.select("meta[property=twitter:description]").first();
                if (twitterDescription != null) {
                    webBar.fallbackDescription = twitterDescription.attr("content");
                }

                // Attempt to grab the Twitter image
                Element twitterImage = dd.select("meta[property=twitter:image:src]").first();
                if (twitterImage != null) {
                    webBar.fallbackImageUrl = twitterImage.attr("content");
                    if (webBar.fallbackImageUrl != null) {
                    }
                }

                // Attempt to grab OpenGraph site name
                Element ogName = dd.select("meta[property=og:site_name]").first();
                if (ogName != null) {
                    webBar.pendingImageUrl = ogName.attr("content");
                }

                // Recording both URLs makes later queueUpgrade calls queue this bar again only
                // after url changes; a url moved to the endpoint is queued once more but then
                // skipped because it equals upgradeEndPointUrl.
                webBar.upgradeEndPointUrl = nameHostEntry.endPointUrl;
                webBar.upgradeReceivedUrl = nameHostEntry.value;

                // saveSubject carries the bar to the main thread and then to updateWebBar on the
                // Realm write scheduler.
                saveSubject.onNext(webBar);
            }
        }
    }
}
