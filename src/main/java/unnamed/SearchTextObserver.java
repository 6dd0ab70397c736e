package unnamed;

/**
 * Receives merged queries; errors are only logged.
 */
class SearchTextObserver extends bmb<String> {
    final SearchSuggestions searchSuggestions;

    SearchTextObserver(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void a(String newQuery) {
        // query is set before queryChangedSubject is emitted, so combineSuggestions matches
        // against the newest query.
        searchSuggestions.query = newQuery;
        searchSuggestions.queryChangedSubject.a(searchSuggestions.query);
    }
}
