package unnamed;

import rx.functions.Func3;

/**
 * Hands the three groups to combineSuggestions in bookmark, history, remote order, matching the
 * Observable.combineLatest arguments.
 */
final class SuggestionCombiner implements Func3 {
       private final SearchSuggestions searchSuggestions;

    private SuggestionCombiner(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public static Func3 create(SearchSuggestions searchSuggestions) {
        return new SuggestionCombiner(searchSuggestions);
    }

    @Override
    public Object call(Object args0, Object args1, Object args2) {
        return searchSuggestions.combineSuggestions((UrlGroup) args0, (UrlGroup) args1, (UrlGroup) args2);
    }
}
