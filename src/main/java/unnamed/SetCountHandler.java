package unnamed;

/**
 * Singleton that passes each TabEntryWithGroup on to StackManager.restorePage.
 */
final class SetCountHandler implements bmu {
    private static final SetCountHandler INSTANCE = new SetCountHandler();

    private SetCountHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object entry) {
        StackManager.restorePage((TabEntryWithGroup) entry);
    }
}
