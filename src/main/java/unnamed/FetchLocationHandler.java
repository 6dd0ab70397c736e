package unnamed;

/**
 * Singleton that passes its argument, as a bmb, to StackManager.fetchLocation.
 */
final class FetchLocationHandler implements blu {
    private static final FetchLocationHandler INSTANCE = new FetchLocationHandler();

    private FetchLocationHandler() {
    }

    public static blu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object entry) {
        StackManager.fetchLocation((bmb) entry);
    }
}
