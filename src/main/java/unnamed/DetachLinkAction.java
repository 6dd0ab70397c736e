package unnamed;

/**
 * Stateless singleton that forwards detach events to SearchManager.detachLink.
 */
final class DetachLinkAction implements Consumer {

    private static final DetachLinkAction instance = new DetachLinkAction();

    private DetachLinkAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        SearchManager.detachLink((StackedTabEntry) pair);
    }
}
