package unnamed;

/**
 * Singleton that passes each emitted StackedSetBar on to StackManager.promoteStack.
 */
final class DiscardStackHandler implements bmu {
    private static final DiscardStackHandler INSTANCE = new DiscardStackHandler();

    private DiscardStackHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object webBarStack) {
        StackManager.promoteStack((StackedSetBar) webBarStack);
    }
}
