package unnamed;

/**
 * Stateless singleton that forwards search text to SearchManager.saveSuggestion.
 */
final class SaveSuggestionAction implements Consumer {

    private static final SaveSuggestionAction instance = new SaveSuggestionAction();

    private SaveSuggestionAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object s) {
        SearchManager.saveSuggestion((String) s);
    }
}
