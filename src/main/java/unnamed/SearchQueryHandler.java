package unnamed;

/**
 * Handler on queryChangedSubject that starts all three suggestion fetches for each new query.
 */
final class SearchQueryHandler implements bmu {
       private final SearchSuggestions searchSuggestions;

    private SearchQueryHandler(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public static bmu create(SearchSuggestions searchSuggestions) {
        return new SearchQueryHandler(searchSuggestions);
    }

    @Override
    public void a(Object args) {
        searchSuggestions.onQueryChanged((String) args);
    }
}
