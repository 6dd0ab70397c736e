/*
 * Per-instance Action1 that forwards each query string to fetchBookmarkSuggestions of its
 * SearchSuggestions. onQueryChanged creates one per query and subscribes it on a Schedulers.io()
 * observable, so the Realm lookup runs on an I/O thread.
 */
package unnamed;

import rx.functions.Action1;

final class BookmarkSuggestionHandler implements Action1 {
       private final SearchSuggestions searchSuggestions;

    private BookmarkSuggestionHandler(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public static Action1 create(SearchSuggestions searchSuggestions) {
        return new BookmarkSuggestionHandler(searchSuggestions);
    }

    @Override
    public void call(Object args) {
        searchSuggestions.fetchBookmarkSuggestions((String) args);
    }
}
