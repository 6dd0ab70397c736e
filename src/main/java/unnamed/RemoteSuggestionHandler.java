package unnamed;

/**
 * Handler that fetches remote suggestions for each query passed from onQueryChanged.
 */
final class RemoteSuggestionHandler implements bmu {
       private final SearchSuggestions searchSuggestions;

    private RemoteSuggestionHandler(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public static bmu create(SearchSuggestions searchSuggestions) {
        return new RemoteSuggestionHandler(searchSuggestions);
    }

    @Override
    public void a(Object args) {
        searchSuggestions.fetchRemoteSuggestions((String) args);
    }
}
