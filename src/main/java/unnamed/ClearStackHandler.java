package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each StackedSetBar on to StackManager.discardStack.
 */
final class ClearStackHandler implements Action1 {
    private static final ClearStackHandler INSTANCE = new ClearStackHandler();

    private ClearStackHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object bubbleStack) {
        StackManager.discardStack((StackedSetBar) bubbleStack);
    }
}
