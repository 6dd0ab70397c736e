/*
 * Per-instance Action1 that forwards each query string to fetchHistorySuggestions. onQueryChanged
 * creates one per query and subscribes it on a Schedulers.io() observable, so the history lookup
 * in Realm runs on an I/O thread.
 */
package unnamed;

import rx.functions.Action1;

final class HistorySuggestionHandler implements Action1 {
       private final SearchSuggestions searchSuggestions;

    private HistorySuggestionHandler(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public static Action1 create(SearchSuggestions searchSuggestions) {
        return new HistorySuggestionHandler(searchSuggestions);
    }

    @Override
    public void call(Object args) {
        searchSuggestions.fetchHistorySuggestions((String) args);
    }
}
