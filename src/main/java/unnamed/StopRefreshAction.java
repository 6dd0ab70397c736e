package unnamed;

/**
 * Stateless singleton that forwards to SearchManager.stopRefresh on the main thread.
 */
final class StopRefreshAction implements Consumer {

    private static final StopRefreshAction instance = new StopRefreshAction();

    private StopRefreshAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object b) {
        SearchManager.stopRefresh((Boolean) b);
    }
}
