package unnamed;

/**
 * Stateless singleton that forwards move events to SearchManager.moveLink.
 */
final class MoveLinkAction implements Consumer {

    private static final MoveLinkAction instance = new MoveLinkAction();

    private MoveLinkAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        SearchManager.moveLink((TabWindowEntry) pair);
    }
}
