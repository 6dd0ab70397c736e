package unnamed;

/**
 * Stateless singleton that forwards the startup signal to SearchManager.startRefresh.
 */
final class StartRefreshAction implements Consumer {

    private static final StartRefreshAction instance = new StartRefreshAction();

    private StartRefreshAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object b) {
        SearchManager.startRefresh((Boolean) b);
    }
}
