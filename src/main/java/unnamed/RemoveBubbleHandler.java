package unnamed;

/**
 * Singleton that passes each StackedTabEntry on to StackManager.removeBubble.
 */
final class RemoveBubbleHandler implements bmu {
    private static final RemoveBubbleHandler INSTANCE = new RemoveBubbleHandler();

    private RemoveBubbleHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object bubbleEntry) {
        StackManager.removeBubble((StackedTabEntry) bubbleEntry);
    }
}
