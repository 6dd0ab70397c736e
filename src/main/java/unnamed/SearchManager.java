/*
 * Static hub for the browser's tabs and groups: PublishSubjects carry events, and the static block
 * subscribes small Action classes to them that call back into the static methods here. Those
 * methods edit WebBarGroup and RealmWebBarGroup objects inside transactions on the cached Realm,
 * cancelling the transaction on failure, and keep the shared pages list in step. submitQuery turns
 * typed text into a URL tab, a search-engine tab, or (through suggestionRelay and pageStream) a
 * Custom Search page. searchPage loads that page on the io scheduler and reports it on loadStream
 * or errorStream. Result URLs feed linkStream for host lookup, and searched terms and opened URLs
 * are saved as suggestions on the io scheduler.
 */
package unnamed;

import android.content.Context;
import android.util.Patterns;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.customsearch.Customsearch;
import com.google.api.services.customsearch.CustomsearchRequestInitializer;
import com.google.api.services.customsearch.model.Result;
import com.google.api.services.customsearch.model.Search;
import com.raldevia.search.App;
import com.raldevia.search.realmModels.GroupedSetModel;
import com.raldevia.search.realmModels.OmniSuggestionModel;
import com.raldevia.search.view.SearchEngineSelector;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SearchManager {
    /**
     * Filled by loadItems with every stored group; empty groups are deleted and taken out of it,
     * and the rest are also added to pages.
     */
    public static ArrayList<RealmWebBarGroup> linkItems;
    private static final String[] schemes = {"http","https"};


    /**
     * Raw text typed by the user; the static block routes each item to submitQuery.
     */
    public final static PublishSubject<String> queryRelay = PublishSubject.create();
    public final static Observable<String> queryStream = queryRelay.asObservable();
    /**
     * Text that should become a Custom Search results page; pageStream maps each item through
     * createPage.
     */
    public final static PublishSubject<String> suggestionRelay = PublishSubject.create();
    public final static Observable<String> suggestionStream = suggestionRelay.asObservable();

    /**
     * Result URLs pushed by resultToLink; observeOn(io) moves the host lookups in
     * UrlCheckSubscriber off the thread that emitted them.
     */
    private final static PublishSubject<String> linkRelay = PublishSubject.create();
    private final static Observable<String> linkStream = linkRelay.asObservable().observeOn(Schedulers.io());

    /**
     * Fed only by notifyLoaded, so loadStream emits a group after a result page has been added to
     * it.
     */
    private final static PublishSubject<WebBarGroup> loadRelay = PublishSubject.create();
    public final static Observable<WebBarGroup> loadStream = loadRelay.asObservable();
    /**
     * Routed by the static block: insert to detachLink, update to updateLink, delete to
     * deleteItem, add to addItem and list to saveItem; addedRelay is emitted by addItem and
     * submitQuery.
     */
    public final static PublishSubject<StackedTabEntry> insertRelay = PublishSubject.create();
    public final static Observable<StackedTabEntry> insertStream = insertRelay.asObservable();
    public final static PublishSubject<StackedTabEntry> updateRelay = PublishSubject.create();
    public final static Observable<StackedTabEntry> updateStream = updateRelay.asObservable();
    public final static PublishSubject<TabTransition> deleteRelay = PublishSubject.create();
    public final static Observable<TabTransition> deleteStream = deleteRelay.asObservable();
    public final static PublishSubject<TabWindowPair> attachRelay = PublishSubject.create();
    public final static Observable<TabWindowPair> attachStream = attachRelay.asObservable();
    public final static PublishSubject<TabPair> addRelay = PublishSubject.create();
    public final static Observable<TabPair> addStream = addRelay.asObservable();
    public final static PublishSubject<TabPair> addedRelay = PublishSubject.create();
    public final static Observable<TabPair> addedStream = addedRelay.asObservable();
    public final static PublishSubject<RealmWebBarGroup> listRelay = PublishSubject.create();
    public final static Observable<RealmWebBarGroup> listStream = listRelay.asObservable();

    /**
     * webBarRelay is routed to insertWebBar; errorRelay is emitted by notifyError with the group
     * whose search failed.
     */
    public final static PublishSubject<TabEntryWithGroup> webBarRelay = PublishSubject.create();
    public final static Observable<TabEntryWithGroup> webBarStream = webBarRelay.asObservable();
    public final static PublishSubject<WebBarGroup> errorRelay = PublishSubject.create();
    public final static Observable<WebBarGroup> errorStream = errorRelay.asObservable();

    /**
     * moveRelay is routed to moveLink; refreshRelay emits true from stopRefresh on the main
     * thread.
     */
    public final static PublishSubject<TabWindowEntry> moveRelay = PublishSubject.create();
    public final static Observable<TabWindowEntry> moveStream = moveRelay.asObservable();
    public final static PublishSubject<Boolean> refreshRelay = PublishSubject.create();
    public final static Observable<Boolean> refreshStream = refreshRelay.asObservable();

    /**
     * Searched terms and opened URLs, each saved as a suggestion on the io scheduler.
     */
    public final static PublishSubject<String> searchRelay = PublishSubject.create();
    public final static PublishSubject<String> urlRelay = PublishSubject.create();

    /**
     * In-memory list of groups: createPage, saveItem, submitQuery and loadItems add to it, and
     * deleteItem removes from it.
     */
    public final static ArrayList<WebBarGroup> pages = new ArrayList<>();
    /**
     * map applies per subscription, so each subscriber to pageStream runs its own createPage for
     * every item; two subscribers would create two pages per query.
     */
    public static Observable<WebBarGroup> pageStream = suggestionStream.map(CreatePageFunction.getInstance());
    static {
        // Wiring runs once at class load. Most handlers run on the thread that calls onNext; only
        // linkStream, searchRelay and urlRelay switch to the io scheduler.
        addStream.subscribe(AddItemAction.getInstance());
        listStream.subscribe(SaveItemAction.getInstance());
        webBarStream.subscribe(InsertWebBarAction.getInstance());
        queryStream.subscribe(SubmitQueryAction.getInstance());
        insertStream.subscribe(DetachLinkAction.getInstance());
        updateStream.subscribe(UpdateLinkAction.getInstance());
        linkStream.onBackpressureBuffer().subscribe(new UrlCheckSubscriber());
        // Runs startRefresh once on a computation thread; it ends with one emission on
        // refreshStream, which a later subscriber misses because PublishSubject does not replay.
        Observable.just(true).observeOn(Schedulers.computation()).subscribe(StartRefreshAction.getInstance());
        deleteStream.subscribe(DeleteItemAction.getInstance());

        searchRelay.observeOn(Schedulers.io()).subscribe(SaveSuggestionAction.getInstance());
        urlRelay.observeOn(Schedulers.io()).subscribe(SaveUrlSuggestionAction.getInstance());

        moveStream.subscribe(MoveLinkAction.getInstance());
    }


    /**
     * Builds a results group for the query, lists it in pages and starts the first page fetch
     * before persisting it. searchPage only schedules the request, so createPage returns without
     * waiting for results. If the write fails, the transaction is cancelled and the page is still
     * returned.
     */
    static WebBarGroup createPage(String query) {
        WebBarGroup page = new WebBarGroup(query);
        page.headerTitle = "Google";
        pages.add(page);
        searchPage(page);
        Realm r = App.getCachedRealm();
        try {
            r.beginTransaction();
            page.ensureModel(r);
            r.commitTransaction();
        } catch (Exception e) {
            DebugLog.debug("Cannot close transation");
            r.cancelTransaction();
        }
        return page;
    }

    /**
     * Moves fromTab out of its parent group into a new persisted group, together with toTab. If
     * parentWebBar.removeBar throws, group is null. If a later step throws, group is a partly
     * filled group. addedRelay fires either way.
     */
    static void addItem(TabPair tabPair) {
        WebBar sl = tabPair.fromTab;
        WebBarGroup parentWebBar = (WebBarGroup) sl.parent;
        RealmWebBarGroup r = null;
        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();
            parentWebBar.removeBar(sl);
            r = new RealmWebBarGroup();
            r.groupHeaderTitle = tabPair.fromTab.getHost();
            r.ensureModel(realm);
            sl.ensureModel(realm);
            tabPair.toTab.ensureModel(realm);
            r.addBar(sl);
            r.addBar(tabPair.toTab);
            realm.commitTransaction();
        } catch (Exception e) {
            DebugLog.debug("Cannot close transation");
            realm.cancelTransaction();
        }
        tabPair.group = r;
        addedRelay.onNext(tabPair);
    }

    /**
     * Persists a group pushed on listRelay and lists it in pages. The add follows ensureModel
     * inside the try, so a group whose model creation throws is not listed; if only the commit
     * throws, the group stays in pages.
     */
    static void saveItem(RealmWebBarGroup webGroup) {
        Realm realm = App.getCachedRealm();

        try {
            realm.beginTransaction();
            webGroup.ensureModel(realm);
            pages.add(webGroup);
            realm.commitTransaction();
        } catch (Exception e) {
            DebugLog.debug("Cannot close transation");
            realm.cancelTransaction();
        }

    }

    /**
     * Gives the tab a model and inserts it at pair.index in its group within one transaction.
     */
    static void insertWebBar(TabEntryWithGroup pair) {
        DebugLog.debug("INSERTING WEBBAR");
        // This cast is outside the try; a group that is not a RealmWebBarGroup throws
        // ClassCastException to the caller.
        RealmWebBarGroup r = (RealmWebBarGroup) pair.group;
        WebBar sl = pair.tab;
        Realm realm = App.getCachedRealm();
        try {
            realm.beginTransaction();
            sl.ensureModel(realm);
            r.insertBar(pair.index, sl);
            realm.commitTransaction();
        } catch (Exception e) {
            DebugLog.debug("Cannot close transation");
            realm.cancelTransaction();
        }
    }


    static void submitQuery(String query) {
        String url = "";
        String queryTerm = null;
        WebBar link = null;
        if (Patterns.WEB_URL.matcher(query).matches()) {
            if(query != null && (query.indexOf("www.") == 0 || query.indexOf("http") != 0)) {
                url = "http://" + query;
            } else {
                url = query;
            }
        } else if(Patterns.WEB_URL.matcher("http://" + query).matches()) {
            url = "http://" + query;
        } else if(Patterns.WEB_URL.matcher("https://" + query).matches()) {
            url = "https://" + query;
        }


        // url is still empty only when no URL form matched; a null engine choice becomes
        // "tangram".
        if(url.equals("")) {
            String selection = SearchEngineSelector.selectedEngine;
            if(selection == null) {
                selection = "tangram";
            }
            // Each case sets queryTerm, a UTF-8 encoded search URL and a titled tab; with "duck",
            // "red fox" gives q=red+fox and the title "Duck Duck Go: red fox". Any other
            // selection, including the "tangram" default, matches no case, so url stays empty. If
            // encode throws, url also stays empty and the else branch below handles the text.
            switch (selection) {
                case "baidu":
                    try {
                        queryTerm = query;
                        url = "http://www.baidu.com/s?ie=utf-8&wd=" + URLEncoder.encode(query,
                                "UTF-8");
                        link = new WebBar();
                        link.url = url;
                        link.title = "Baidu: " + queryTerm;


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "duck":
                    try {
                        queryTerm = query;
                        url = "https://duckduckgo.com/?q=" + URLEncoder.encode(query, "UTF-8");
                        link = new WebBar();
                        link.url = url;
                        link.title = "Duck Duck Go: " + queryTerm;


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "yahoo":
                    try {
                        queryTerm = query;
                        url = "https://search.yahoo.com/search?p=" +
                                URLEncoder.encode(query, "UTF-8");
                        link = new WebBar();
                        link.url = url;
                        link.title = "Yahoo: " + query;


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "naver":
                    try {
                        queryTerm = query;
                        url = "http://search.naver.com/search.naver?ie=utf8&query=" +
                                URLEncoder.encode(query, "UTF-8");
                        link = new WebBar();
                        link.url = url;
                        link.title = "Naver: " + queryTerm;


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "bing":
                    try {
                        queryTerm = query;
                        url = "http://www.bing.com/search?q=" + URLEncoder.encode(query, "UTF-8");
                        link = new WebBar();
                        link.url = url;
                        link.title = "Bing: " + queryTerm;


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "google":
                    try {
                        queryTerm = query;
                        url = "https://www.google.com/search?q=" + URLEncoder.encode(query, "UTF-8");
                        link = new WebBar();
                        link.url = url;
                        link.title = "Google: " + queryTerm;


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "youtube":
                    try {
                        queryTerm = query;
                        url = "https://m.youtube.com/results?q=" + URLEncoder.encode(query, "UTF-8");
                        link = new WebBar();
                        link.url = url;
                        link.title = "YouTube: " + queryTerm;


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        if (!url.equals("")) {
            TabPair pair = new TabPair();
            // A typed URL has no tab yet, so a bare one is made with only url set.
            if(link == null) {
                link = new WebBar();
                link.url = url;
            }
            // The group enters pages before the transaction, so it stays listed even when
            // persisting fails.
            RealmWebBarGroup sel = new RealmWebBarGroup();
            pages.add(sel);
            Realm realm = App.getCachedRealm();
            try {
                realm.beginTransaction();
                sel.groupHeaderTitle = link.getHost();
                sel.ensureModel(realm);
                link.ensureModel(realm);
                sel.addBar(link);
                realm.commitTransaction();
            } catch (Exception e) {
                DebugLog.debug("Cannot close transation");
                e.printStackTrace();
                realm.cancelTransaction();
            }
            // Only group is set on this pair; fromTab and toTab are left unset.
            pair.group = sel;

            WebBarLoader.webBarSubject.onNext(link);

            addedRelay.onNext(pair);

            // queryTerm is set only for an engine search: engine searches save the raw query as a
            // search suggestion, and typed URLs save the lowercased URL as a URL suggestion.
            if (queryTerm != null) {
                searchRelay.onNext(query);
            } else {
                urlRelay.onNext(url.toLowerCase());
            }
        } else {
            // Non-URL input with no usable engine: tabSelectSubject is reset to 0 and the raw
            // query goes to suggestionRelay, where pageStream turns it into a Custom Search page.
            // A lowercased copy is saved as a suggestion.
            AppEvents.tabSelectSubject.onNext(0);
            suggestionRelay.onNext(query);
            searchRelay.onNext(query.toLowerCase());
        }
    }

    /**
     * Removes the entry's tab from its group in a transaction; an entry with no group is ignored.
     */
    static void detachLink(StackedTabEntry pair) {
        WebBar sl = pair.tab;
        WebBarGroup r = (WebBarGroup) pair.group;
        if(r != null) {
            Realm realm = App.getCachedRealm();
            try {
                realm.beginTransaction();
                r.removeBar(sl);
                realm.commitTransaction();
            } catch (Exception e) {
                DebugLog.debug("Cannot close transation");
                realm.cancelTransaction();
            }
        }
    }

    /**
     * Inserts the tab at pair.position in its group; a null group does nothing.
     */
    static void updateLink(StackedTabEntry pair) {
        WebBar sl = pair.tab;
        WebBarGroup r = (WebBarGroup) pair.group;
        if(r != null) {
            Realm realm = App.getCachedRealm();
            try {
                realm.beginTransaction();
                r.insertBar(pair.position, sl);

                realm.commitTransaction();
            } catch (Exception e) {
                DebugLog.debug("Cannot close transation");
                realm.cancelTransaction();
            }
        }
    }
    /**
     * The argument is ignored; subscribeOn(mainThread) makes stopRefresh, and so the refreshStream
     * emission, run on the Android main thread.
     */
    static void startRefresh(Boolean b) {
        Observable.just(true).subscribeOn(AndroidSchedulers.mainThread()).subscribe(StopRefreshAction.getInstance());
    }
    static void stopRefresh(Boolean b) {
        refreshRelay.onNext(true);

    }

    /**
     * Removes the source group from pages, then deletes its stored model: a RealmWebBarGroup uses
     * groupModel, any other group uses its model field, and a plain group with no model skips
     * storage. Only RealmException and IllegalStateException lead to cancelTransaction.
     */
    static void deleteItem(TabTransition pair) {
        WebBarGroup r = (WebBarGroup) pair.from;
        pages.remove(r);
        if (r instanceof RealmWebBarGroup || r.model != null) {
            GroupedSetModel model = r instanceof RealmWebBarGroup ? ((RealmWebBarGroup) r).groupModel : r.model;
            Realm realm = App.getCachedRealm();
            try {
                realm.beginTransaction();
                model.removeFromRealm();
                realm.commitTransaction();
            } catch (RealmException | IllegalStateException e) {
                DebugLog.debug("Cannot close transation");
                realm.cancelTransaction();
            }
        }
    }

    /**
     * Runs on an io thread and opens and closes its own Realm, since Realm instances are confined
     * to the thread that opened them. A type-0 entry is added only when none has the same text;
     * the false argument makes that match ignore case, and the text is stored lowercased. A new id
     * is one above the current maximum: a maximum of 41 gives 42.
     */
    static void saveSuggestion(String suggestion) {

        Realm realm = App.openRealm();
        if (realm.where(OmniSuggestionModel.class).equalTo("type", 0).equalTo("text", suggestion, false).count() == 0) {
            try {
                realm.beginTransaction();

                OmniSuggestionModel model = realm.createObject(OmniSuggestionModel.class);
                model.setText(suggestion.toLowerCase());
                model.setType(0);
                model.setId((int) realm.where(OmniSuggestionModel.class).maximumInt("id") + 1);
                realm.commitTransaction();

            } catch (Exception e) {
                DebugLog.error("Could not complete transaction");
                e.printStackTrace();
                realm.cancelTransaction();
            }
        }
        realm.close();
    }

    static void saveUrlSuggestion(String suggestion) {
        if (suggestion.contains("://")) {
            String type, text;
            if (suggestion.startsWith("http://")) {
                type = "http://";
                text = suggestion.substring(7);
            } else if (suggestion.startsWith("https://")) {
                type = "https://";
                text = suggestion.substring(8);
            } else {
                int index = suggestion.indexOf("://");
                type = suggestion.substring(0, index + 3);
                text = suggestion.substring(index + 3);
            }
            if (type.length() != 0 && text.length() != 0) {

                Realm realm = App.openRealm();
                // refresh brings this Realm up to date with writes from other threads before the
                // duplicate check.
                realm.refresh();
                if (realm.where(OmniSuggestionModel.class).equalTo("type", 1).equalTo("text", text, false).count() == 0) {
                    try {
                        realm.beginTransaction();
                        OmniSuggestionModel model = realm.createObject(OmniSuggestionModel.class);
                        model.setText(text);
                        model.setScheme(type);
                        model.setType(1);
                        model.setId((int) realm.where(OmniSuggestionModel.class).maximumInt("id") + 1);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        DebugLog.error("Could not complete transaction");
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                }
                realm.close();
            }
        }
    }

    /**
     * Moves the tab from its current parent into the target group in one transaction, giving both
     * a model first; if the target already holds the tab, nothing happens.
     */
    static void moveLink(TabWindowEntry pair) {
        WebBarGroup toWindow = pair.window;
        WebBar sl = pair.tab;
        // If the tab is not already in the group
        if (toWindow.containsWebBar(sl) == false) {
            Realm r = App.getCachedRealm();
            try {
                r.beginTransaction();
                toWindow.ensureModel(r);
                sl.ensureModel(r);

                WebBarGroup window = (WebBarGroup) sl.parent;
                window.removeBar(sl);

                toWindow.addBar(sl);
                r.commitTransaction();
            } catch (Exception e) {
                DebugLog.debug("Cannot close transation");
                r.cancelTransaction();
            }
        }
    }

    /**
     * Loads every stored group into linkItems and lists each non-empty one in pages. Empty groups
     * are deleted from storage and from linkItems in one transaction. They are first collected
     * into a separate list because linkItems cannot be changed while the for-each loop walks it.
     */
    public static void loadItems() {
        Realm realm = App.getCachedRealm();
        linkItems = RealmWebBarGroup.loadAll(realm);

        // Delete whatever is empty
        ArrayList<RealmWebBarGroup> list = new ArrayList<>();
        for(RealmWebBarGroup r : linkItems) {
            if(r.getItems().size() == 0) {
                list.add(r);
            } else {
                pages.add(r);
            }
        }
        try {
            realm.beginTransaction();
            for(RealmWebBarGroup r : list) {
                r.groupModel.removeFromRealm();
                linkItems.remove(r);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            DebugLog.debug("Cannot close transation");
            realm.cancelTransaction();
        }

    }



    /**
     * Fetches the group's next result page: runSearch runs on the io scheduler, and the group or
     * the error is delivered on the main thread to NotifyLoadedAction or NotifyErrorAction.
     */
    public static void searchPage(final WebBarGroup group) {
        Observable.create(RunSearchAction.create(group)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(NotifyLoadedAction.getInstance() ,NotifyErrorAction.create(group));
    }

    /**
     * pagesLoaded is the result page number, and each success increments it so the next call fetches
     * the following page. A null or empty result list is reported as an error.
     */
    static void runSearch(WebBarGroup webBarGroup, Subscriber s) {
        try {
            DebugLog.info("Searching Query " + webBarGroup.queryString);
            NamedCount nc = new NamedCount();
            nc.count = webBarGroup.pagesLoaded;
            nc.name = webBarGroup.queryString;
            List<Result> results = queryCustomSearch(nc);
            boolean error = true;
            if (results != null && results.size() > 0) {
                error = false;
                // selectionOffset marks where the new batch starts and selectionIndex where it
                // ends: with 10 items already present and 10 results, the offset is 10 and the
                // index is 20.
                webBarGroup.selectionOffset = webBarGroup.getItems().size();
                for (Result s1 : results) {
                    WebBar link = resultToLink(s1);
                    webBarGroup.addWebBarToList(link);
                }

                webBarGroup.pagesLoaded++;
                webBarGroup.selectionIndex = webBarGroup.getItems().size();

                s.onNext(webBarGroup);
            }
            if (error) {
                s.onError(new Exception("Results empty"));
            }
        } catch (Exception e) {
            // Failures from the request, such as an IOException, also go to onError, so
            // NotifyErrorAction reports them like an empty result.
            e.printStackTrace();
            s.onError(e);
        }
    }

    static void notifyLoaded(WebBarGroup group) {
        loadRelay.onNext(group);
    }

    /**
     * The Throwable is dropped; errorStream subscribers only learn which group failed.
     */
    static void notifyError(WebBarGroup group, Throwable t) {
        errorRelay.onNext(group);
    }


    /**
     * Turns one Custom Search result into a tab that carries the HTML title, link, formatted URL
     * and snippet, with <br> tags stripped. The link is also pushed to linkRelay so its host is
     * looked up in the background.
     */
    public static WebBar resultToLink(Result result) {
        WebBar link = new WebBar();
        link.customTitle = result.getHtmlTitle();
        link.alternateUrl = result.getLink();
        link.customDisplayUrl = result.getHtmlFormattedUrl();
        link.customDescription = result.getHtmlSnippet().replaceAll("<br>", "");
        linkRelay.onNext(link.alternateUrl);
        return link;
    }

    /**
     * httpTransport is created on first use and reused, while customSearch is rebuilt on every
     * query.
     */
    private static HttpTransport httpTransport;
    private static final JsonFactory jsonFactory =
            JacksonFactory.getDefaultInstance();
    private static Customsearch customSearch;

    /**
     * Makes one blocking Custom Search request for named.name, so it must run off the main thread,
     * as it does through searchPage. The root URL comes from the customSearchRootUrl setting, with
     * the library default as fallback. runSearch treats a null or empty list as no results.
     */
    public static List<Result> queryCustomSearch(NamedCount named) throws IOException {
        final String APP_NAME = "The Dawg";
        final String API_KEY = "YOUR_API_KEY";
        if (httpTransport == null) httpTransport = new NetHttpTransport();
        Customsearch.Builder isBuilder = new Customsearch.Builder(httpTransport, jsonFactory, null);
        isBuilder.setRootUrl(App.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("customSearchRootUrl", Customsearch.DEFAULT_ROOT_URL));
        CustomsearchRequestInitializer csInit = new CustomsearchRequestInitializer(API_KEY);
        isBuilder.setGoogleClientRequestInitializer(csInit);
        isBuilder.setApplicationName(APP_NAME);
        customSearch = isBuilder.build();
        Customsearch.Cse.List list = customSearch.cse().list(named.name);
        final String cx = "YOUR_SEARCH_ENGINE_ID";

        list.setCx(cx);
        list.setKey(API_KEY);
        list.setNum(10L);
        // Ten results per page; the page number selects the start index
        long offset = (named.count * 10L) + 1;
        // For example, count 2 gives start 21, the first result of the third page.
        list.setStart(offset);
        list.setQ(named.name);
        Search searchResults = list.execute();
        List<Result> results = searchResults.getItems();
        return results;
    }

}
