/*
 * Per-instance Action1 that hands each query to fetchRemoteSuggestions. onQueryChanged creates one
 * per query and observes it on Schedulers.io(), so the HTTP request to the completion service runs
 * on an I/O thread.
 */
package unnamed;

import rx.functions.Action1;

final class RemoteSuggestionHandler implements Action1 {
       private final SearchSuggestions searchSuggestions;

    private RemoteSuggestionHandler(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public static Action1 create(SearchSuggestions searchSuggestions) {
        return new RemoteSuggestionHandler(searchSuggestions);
    }

    @Override
    public void call(Object args) {
        searchSuggestions.fetchRemoteSuggestions((String) args);
    }
}
