package unnamed;

/**
 * Singleton that passes each StackedTabEntry on to StackManager.addBubble.
 */
final class AddBubbleHandler implements bmu {
    private static final AddBubbleHandler INSTANCE = new AddBubbleHandler();

    private AddBubbleHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object bubbleEntry) {
        StackManager.addBubble((StackedTabEntry) bubbleEntry);
    }
}
