package unnamed;

/**
 * Handler that runs the Realm bookmark lookup for each query passed from onQueryChanged.
 */
final class BookmarkSuggestionHandler implements bmu {
       private final SearchSuggestions searchSuggestions;

    private BookmarkSuggestionHandler(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public static bmu create(SearchSuggestions searchSuggestions) {
        return new BookmarkSuggestionHandler(searchSuggestions);
    }

    @Override
    public void a(Object args) {
        searchSuggestions.fetchBookmarkSuggestions((String) args);
    }
}
