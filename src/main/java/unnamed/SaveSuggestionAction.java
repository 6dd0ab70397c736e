/*
 * Singleton Action1 subscribed to searchRelay on the io scheduler; each search term goes to
 * SearchManager.saveSuggestion to be stored as a type-0 suggestion.
 */
package unnamed;

import rx.functions.Action1;

final class SaveSuggestionAction implements Action1 {

    private static final SaveSuggestionAction instance = new SaveSuggestionAction();

    private SaveSuggestionAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object s) {
        SearchManager.saveSuggestion((String) s);
    }
}
