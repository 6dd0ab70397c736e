package unnamed;

/**
 * Singleton that passes each StackedSetBar on to StackManager.discardStack.
 */
final class ClearStackHandler implements bmu {
    private static final ClearStackHandler INSTANCE = new ClearStackHandler();

    private ClearStackHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object bubbleStack) {
        StackManager.discardStack((StackedSetBar) bubbleStack);
    }
}
