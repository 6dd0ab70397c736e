package unnamed;

/**
 * Stateless singleton that forwards visited URLs to SearchManager.saveUrlSuggestion.
 */
final class SaveUrlSuggestionAction implements Consumer {

    private static final SaveUrlSuggestionAction instance = new SaveUrlSuggestionAction();

    private SaveUrlSuggestionAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object s) {
        SearchManager.saveUrlSuggestion((String) s);
    }
}
