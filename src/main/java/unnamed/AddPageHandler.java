package unnamed;

/**
 * Singleton that passes each BookmarkTabEntry on to StackManager.addPage.
 */
final class AddPageHandler implements bmu {
    private static final AddPageHandler INSTANCE = new AddPageHandler();

    private AddPageHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object entry) {
        StackManager.addPage((BookmarkTabEntry) entry);
    }
}
