/*
 * Singleton Action1 subscribed to urlRelay on the io scheduler; each URL goes to
 * SearchManager.saveUrlSuggestion, which stores it split into scheme and remainder.
 */
package unnamed;

import rx.functions.Action1;

final class SaveUrlSuggestionAction implements Action1 {

    private static final SaveUrlSuggestionAction instance = new SaveUrlSuggestionAction();

    private SaveUrlSuggestionAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object s) {
        SearchManager.saveUrlSuggestion((String) s);
    }
}
