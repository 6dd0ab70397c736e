package unnamed;

/**
 * Stateless singleton that forwards typed input to SearchManager.submitQuery.
 */
final class SubmitQueryAction implements Consumer {

    private static final SubmitQueryAction instance = new SubmitQueryAction();

    private SubmitQueryAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object query) {
        SearchManager.submitQuery((String) query);
    }
}
