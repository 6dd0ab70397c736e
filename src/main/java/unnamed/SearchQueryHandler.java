/*
 * Subscribed in the SearchSuggestions constructor to queryChangedSubject. Each query string
 * emitted there is cast and passed to onQueryChanged, which fans it out to the three suggestion
 * fetchers.
 */
package unnamed;

import rx.functions.Action1;

final class SearchQueryHandler implements Action1 {
       private final SearchSuggestions searchSuggestions;

    private SearchQueryHandler(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public static Action1 create(SearchSuggestions searchSuggestions) {
        return new SearchQueryHandler(searchSuggestions);
    }

    @Override
    public void call(Object args) {
        searchSuggestions.onQueryChanged((String) args);
    }
}
