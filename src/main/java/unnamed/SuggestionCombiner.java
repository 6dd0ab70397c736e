package unnamed;

/**
 * Hands the three groups to combineSuggestions in bookmark, history, remote order, matching the
 * blq.a arguments.
 */
final class SuggestionCombiner implements bna {
       private final SearchSuggestions searchSuggestions;

    private SuggestionCombiner(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public static bna create(SearchSuggestions searchSuggestions) {
        return new SuggestionCombiner(searchSuggestions);
    }

    @Override
    public Object a(Object args0, Object args1, Object args2) {
        return searchSuggestions.combineSuggestions((UrlGroup) args0, (UrlGroup) args1, (UrlGroup) args2);
    }
}
