package unnamed;

/**
 * Handler that runs the Realm history lookup for each query passed from onQueryChanged.
 */
final class HistorySuggestionHandler implements bmu {
       private final SearchSuggestions searchSuggestions;

    private HistorySuggestionHandler(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public static bmu create(SearchSuggestions searchSuggestions) {
        return new HistorySuggestionHandler(searchSuggestions);
    }

    @Override
    public void a(Object args) {
        searchSuggestions.fetchHistorySuggestions((String) args);
    }
}
