package unnamed;

/**
 * Singleton that passes each WebBar to StackManager.decrementCount, which only lowers the count.
 */
final class RestoreTabHandler implements bmu {
    private static final RestoreTabHandler INSTANCE = new RestoreTabHandler();

    private RestoreTabHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object webBar) {
        StackManager.decrementCount((WebBar) webBar);
    }
}
