/*
 * Subscriber on the merged query stream of SearchSuggestions. Each query is stored in the query
 * field before it is emitted again on queryChangedSubject, so combineSuggestions can read it
 * before any fetch starts. Errors are only printed.
 */
package unnamed;

import rx.Subscriber;

class SearchTextObserver extends Subscriber<String> {
    final SearchSuggestions searchSuggestions;

    SearchTextObserver(SearchSuggestions searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(String newQuery) {
        searchSuggestions.query = newQuery;
        searchSuggestions.queryChangedSubject.onNext(searchSuggestions.query);
    }
}
