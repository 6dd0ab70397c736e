package unnamed;

/**
 * Singleton that passes each released WebBar to StackManager.insertPage.
 */
final class ReleaseTabHandler implements bmu {
    private static final ReleaseTabHandler INSTANCE = new ReleaseTabHandler();

    private ReleaseTabHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object entry) {
        StackManager.insertPage((WebBar) entry);
    }
}
