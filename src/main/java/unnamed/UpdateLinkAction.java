package unnamed;

/**
 * Stateless singleton that forwards update events to SearchManager.updateLink.
 */
final class UpdateLinkAction implements Consumer {

    private static final UpdateLinkAction instance = new UpdateLinkAction();

    private UpdateLinkAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        SearchManager.updateLink((StackedTabEntry) pair);
    }
}
