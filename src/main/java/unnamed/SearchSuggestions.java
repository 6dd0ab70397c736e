/*
 * Runs a reactive pipeline from typed text to a merged suggestion list. Text on queryInputSubject
 * is debounced and moved to the main thread, but text on queryFromRemoteSubject is not; both reach
 * a SearchTextObserver that records the query and emits it on queryChangedSubject.
 * SearchQueryHandler then calls onQueryChanged, which starts the three fetchers on
 * Schedulers.io(), and each fetcher publishes a UrlGroup named with the query it served.
 * combineLatest passes the newest group from each source to combineSuggestions, which filters them
 * against the query field, so a group fetched for an older query is reused only while its name
 * still occurs in the current one.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import com.raldevia.search.App;
import com.raldevia.search.realmModels.OmniSuggestionModel;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Collects suggestions from three sources: Realm bookmarks (type 0), Realm history (type 1) and
 * Google's completion service. Each query is stored in query and sent to all three fetchers, and
 * the results are combined into one SuggestionList.
 */
public class SearchSuggestions {
    /**
     * Latest query, written by SearchTextObserver and read by combineSuggestions, which may run on
     * an I/O thread. It stays null until the first query arrives.
     */
    String query;
    public final PublishSubject<String> queryInputSubject = PublishSubject.create();
    private final Observable<String> queryInputObservable = queryInputSubject.asObservable();
    /**
     * debounce forwards a value only after 10 ms pass with no newer one: typing "g" then "gi"
     * within 5 ms lets only "gi" through. observeOn then delivers it on the main thread.
     */
    private final Observable<String> delayedQueryObservable = queryInputObservable.debounce(10L, TimeUnit.MILLISECONDS, Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    /**
     * Skips both the debounce and the move to the main thread, so a value reaches
     * SearchTextObserver at once, on the thread that called onNext.
     */
    public final PublishSubject<String> queryFromRemoteSubject = PublishSubject.create();
    public final Observable<String> queryFromRemoteObservable = queryFromRemoteSubject.asObservable();
    private final Observable<String> mergedQueryObservable = Observable.merge(queryFromRemoteObservable, delayedQueryObservable);
    // outputs
    private final PublishSubject<UrlGroup> bookmarkSuggestions = PublishSubject.create();
    private final PublishSubject<UrlGroup> historySuggestions = PublishSubject.create();
    private final PublishSubject<UrlGroup> remoteSuggestions = PublishSubject.create();
    final PublishSubject<String> queryChangedSubject = PublishSubject.create();
    public final PublishSubject<Observable<ArrayList<TextCountPair>>> suggestionsSubject = PublishSubject.create();
    /**
     * Seed for all three startWith calls. Each combineLatest source has a value from the start, so
     * a list is emitted as soon as any one fetcher reports instead of after all three.
     */
    private UrlGroup emptySuggestions = new UrlGroup("");

    /**
     * Each new group reruns SuggestionCombiner with the latest groups of the other two sources.
     * The combining runs on the emitting fetcher's thread, and only its result is moved to the
     * main thread.
     */
    public Observable<SuggestionList> suggestionsObservable = Observable.combineLatest(
            bookmarkSuggestions.asObservable().startWith(emptySuggestions),
            historySuggestions.asObservable().startWith(emptySuggestions),
            remoteSuggestions.asObservable().startWith(emptySuggestions),
            SuggestionCombiner.create(this)).observeOn(AndroidSchedulers.mainThread());

    /**
     * Only the query path is wired here. suggestionsObservable subscribes to the three group
     * subjects only when a caller subscribes to it, and groups emitted before then are not seen.
     */
    public SearchSuggestions() {
        mergedQueryObservable.subscribe(new SearchTextObserver(this));
        queryChangedSubject.subscribe(SearchQueryHandler.create(this));
    }

    /**
     * Keeps only URLs that contain the query, ignoring case, and only from groups whose name
     * occurs in the query. Results are ordered history, then bookmarks, then remote, with counts
     * 1, 0 and 2 marking the source. For example, the query "git" with history "GitHub.com" gives
     * ("GitHub.com", 1). When all three urls are null, the result is empty and has no query.
     */
    final SuggestionList combineSuggestions(UrlGroup bookmarkGroup, UrlGroup historyGroup, UrlGroup remoteGroup) {
        SuggestionList suggestions = new SuggestionList();
        // check if any results at all
        if (bookmarkGroup.urls == null && historyGroup.urls == null && remoteGroup.urls == null) {
            return suggestions;
        }

        // A group's name is the query it was fetched for, and the group takes part only if that
        // text occurs in the current query. A group named "git" still counts for "gith", but one
        // named "github" is dropped once the query is "gi".
        boolean searchQueryContainsBookmarkKey = bookmarkGroup.name == null ? false : query.contains(bookmarkGroup.name);
        boolean searchQueryContainsRemoteKey = remoteGroup.name == null ? false : query.contains(remoteGroup.name);
        boolean searchQueryContainsHistoryKey = historyGroup.name == null ? false : query.contains(historyGroup.name);

        ArrayList<TextCountPair> remoteResults = new ArrayList<>();
        ArrayList<TextCountPair> bookmarkResults = new ArrayList<>();
        ArrayList<TextCountPair> historyResults = new ArrayList<>();

        // Older groups are filtered again against the current query, so their results can only
        // narrow. For "gith", a stored "git" result "GitHub.com" stays and "git-scm.com" goes.
        String queryLowercase = query.toLowerCase();
        if (searchQueryContainsRemoteKey && remoteGroup.urls != null) {
            for (String url : remoteGroup.urls) {
                String urlLowercase = url.toLowerCase();
                if (urlLowercase.contains(queryLowercase)) {
                    TextCountPair resultWithCount = new TextCountPair(url, 2);
                    remoteResults.add(resultWithCount);
                }
            }
        }

        if (searchQueryContainsBookmarkKey && bookmarkGroup.urls != null) {
            for (String url : bookmarkGroup.urls) {
                String urlLowercase = url.toLowerCase();
                if (urlLowercase.contains(queryLowercase)) {
                    TextCountPair resultWithCount = new TextCountPair(url, 0);
                    bookmarkResults.add(resultWithCount);
                }
            }
        }

        if (searchQueryContainsHistoryKey && historyGroup.urls != null) {
            for (String url : historyGroup.urls) {
                String urlLowercase = url.toLowerCase();
                if (urlLowercase.contains(queryLowercase)) {
                    TextCountPair resultWithCount = new TextCountPair(url, 1);
                    historyResults.add(resultWithCount);
                }
            }
        }

        ArrayList<TextCountPair> results = suggestions.suggestions;
        if (historyResults.size() > 0) {
            results.addAll(historyResults);
        }
        if (bookmarkResults.size() > 0) {
            results.addAll(bookmarkResults);
        }
        if (remoteResults.size() > 0) {
            results.addAll(remoteResults);
        }

        suggestions.query = query;
        return suggestions;
    }

    /**
     * All three fetchers subscribe to one single-value observable observed on Schedulers.io().
     */
    final void onQueryChanged(String newQuery) {
        // observeOn gives each subscription its own I/O worker, so the three fetchers can run at
        // the same time and report in any order.
        Observable<String> queryObservable = Observable.just(newQuery).observeOn(Schedulers.io());
        queryObservable.subscribe(RemoteSuggestionHandler.create(this));
        queryObservable.subscribe(BookmarkSuggestionHandler.create(this));
        queryObservable.subscribe(HistorySuggestionHandler.create(this));
    }

    final void fetchRemoteSuggestions(String newQuery) {
        // Emits even when the list is empty, which replaces the previous remote group in
        // combineLatest.
        remoteSuggestions.onNext(new UrlGroup(newQuery, fetchGoogleSuggestions(newQuery)));
    }

    final void fetchBookmarkSuggestions(String newQuery) {
        // A Realm instance is confined to the thread that opened it, so this I/O-thread call opens
        // its own instance and closes it at the end. refresh brings in commits made from other
        // threads.
        Realm realm = App.openRealm();
        realm.refresh();
        // Type 0 marks bookmarks. The false argument makes the substring match ignore case.
        RealmQuery<OmniSuggestionModel> query = realm.where(OmniSuggestionModel.class).equalTo("type", 0).contains("text", newQuery, false);
        // Nothing is emitted when no row matches, so combineLatest keeps the previous bookmark
        // group, which combineSuggestions then filters by name and query.
        if (query.count() > 0) {
            RealmResults<OmniSuggestionModel> results = query.findAll();
            ArrayList<String> bookmarkSuggestions = new ArrayList<>();
            for (OmniSuggestionModel suggestion : results) {
                bookmarkSuggestions.add(suggestion.getText());
            }
            this.bookmarkSuggestions.onNext(new UrlGroup(newQuery, bookmarkSuggestions));
        }
        realm.close();
    }

    final void fetchHistorySuggestions(String newQuery) {
        Realm realm = App.openRealm();
        realm.refresh();
        RealmQuery<OmniSuggestionModel> query = realm.where(OmniSuggestionModel.class).equalTo("type", 1).contains("text", newQuery, false);
        if (query.count() > 0) {
            RealmResults<OmniSuggestionModel> results = query.findAll();
            ArrayList<String> historySuggestions = new ArrayList<>();
            for (OmniSuggestionModel suggestion : results) {
                // getScheme() is joined directly before getText(), with no separator added.
                historySuggestions.add(suggestion.getScheme() + suggestion.getText());
            }
            this.historySuggestions.onNext(new UrlGroup(newQuery, historySuggestions));
        }
        realm.close();
    }

    protected ArrayList<String> fetchGoogleSuggestions(String newQuery) {
        InputStream responseInputStream = null;
        ArrayList<String> suggestions = new ArrayList<>();
        // An empty query returns the empty list without any network request.
        if (newQuery.length() != 0) {
            HttpURLConnection connection = null;
            try {
                String urlEncoded = URLEncoder.encode(newQuery, "UTF-8");

                // The base address comes from the "suggestionUrl" entry of the "settings"
                // preferences and falls back to the default given here when that entry is absent.
                final String COMPLETE_URL = App.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("suggestionUrl", "https://google.com/complete/search");
                final String PARAMETER_OUTPUT = "output";
                final String VALUE_OUTPUT = "toolbar";
                final String PARAMETER_QUERY = "q";
                final String LANGUAGE_HEADER_KEY = "Accept-Language";
                final String USER_AGENT_KEY = "User-Agent";
                final String USER_AGENT_VALUE = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.124 Safari/537.36";

                // Construct the URL for the Google suggestions complete query.
                URL completeUrl = new URL(COMPLETE_URL + "?" + PARAMETER_OUTPUT + "=" + VALUE_OUTPUT
                        + "&" + PARAMETER_QUERY + "=" + urlEncoded);

                // URLEncoder uses form encoding, so for the query "rx java" the request goes to
                // the base address plus "?output=toolbar&q=rx+java".
                connection = (HttpURLConnection) completeUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty(LANGUAGE_HEADER_KEY, App.language);

                // Emulating Chrome-User-Agent.
                connection.setRequestProperty(USER_AGENT_KEY, USER_AGENT_VALUE);
                connection.connect();

                // Any status other than 200 leaves responseInputStream null, which skips parsing
                // and returns the empty list.
                if (connection.getResponseCode() != 200) {
                } else {
                    responseInputStream = connection.getInputStream();
                }
            } catch (IOException ex) {
                // An IOException from opening, connecting or reading the status is only printed,
                // and the result is an empty list.
                ex.printStackTrace();
            }

            if (responseInputStream != null) {
                final String SUGGESTION_TAG = "suggestion";
                final String SUGGESTION_DATA_ATTR = "data";
                final String TOPLEVEL_TAG = "toplevel";

                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(responseInputStream, null);

                    if (parser.getEventType() == XmlPullParser.START_DOCUMENT) {
                        // Moves from the document start to the root element. A self-closing root
                        // carries no suggestions and is skipped.
                        parser.next();

                        // make sure the root tag has children
                        if (!parser.isEmptyElementTag()) {

                            while (true) {
                                int event = parser.next();
                                String tag_name = parser.getName();

                                // exit if we reach the "toplevel" end tag
                                if (event == XmlPullParser.END_TAG && tag_name.equals(TOPLEVEL_TAG)) {
                                    break;
                                }

                                if (tag_name.equals(SUGGESTION_TAG)) {
                                    // For an empty element such as <suggestion data="x"/>, the
                                    // parser reports a start tag and an end tag. The next() call
                                    // below consumes the end tag so the loop does not see it a
                                    // second time.
                                    String suggestionText = parser.getAttributeValue(null, SUGGESTION_DATA_ATTR);
                                    suggestions.add(suggestionText);
                                    // skip text fields
                                    parser.next();
                                }
                            }
                        }
                    }
                } catch (XmlPullParserException | NullPointerException | IOException e) {
                    // Any parse failure, including a NullPointerException from an event that has
                    // no tag name, stops parsing. Suggestions read before it are still returned.
                    e.printStackTrace();
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
        return suggestions;
    }
}
