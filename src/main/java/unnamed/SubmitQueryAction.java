package unnamed;

import rx.functions.Action1;

/**
 * Singleton Action1 subscribed to queryStream; each string from queryRelay goes to
 * SearchManager.submitQuery, which makes a URL tab, an engine search or a results page.
 */
final class SubmitQueryAction implements Action1 {

    private static final SubmitQueryAction instance = new SubmitQueryAction();

    private SubmitQueryAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object query) {
        SearchManager.submitQuery((String) query);
    }
}
