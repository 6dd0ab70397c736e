package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each emitted StackedSetBar on to StackManager.promoteStack.
 */
final class DiscardStackHandler implements Action1 {
    private static final DiscardStackHandler INSTANCE = new DiscardStackHandler();

    private DiscardStackHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object webBarStack) {
        StackManager.promoteStack((StackedSetBar) webBarStack);
    }
}
