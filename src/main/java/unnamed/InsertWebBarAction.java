package unnamed;

/**
 * Stateless singleton that forwards insert events to SearchManager.insertWebBar.
 */
final class InsertWebBarAction implements Consumer {

    private static final InsertWebBarAction instance = new InsertWebBarAction();

    private InsertWebBarAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        SearchManager.insertWebBar((TabEntryWithGroup) pair);
    }
}
