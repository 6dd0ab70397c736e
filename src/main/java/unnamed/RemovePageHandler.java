package unnamed;

/**
 * Singleton that passes each BookmarkTabEntry on to StackManager.removePage.
 */
final class RemovePageHandler implements bmu {
    private static final RemovePageHandler INSTANCE = new RemovePageHandler();

    private RemovePageHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object entry) {
        StackManager.removePage((BookmarkTabEntry) entry);
    }
}
