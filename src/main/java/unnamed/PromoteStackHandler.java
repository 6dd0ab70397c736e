/*
 * Stateless adapter from Rx to StackManager's static promoteStack, so a single eager instance
 * serves every subscription.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each emitted StackedSetBar on to StackManager.promoteStack.
 */
final class PromoteStackHandler implements Action1 {
    private static final PromoteStackHandler INSTANCE = new PromoteStackHandler();

    private PromoteStackHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object webBarStack) {
        // Any emission that is not a StackedSetBar throws ClassCastException here.
        StackManager.promoteStack((StackedSetBar) webBarStack);
    }
}
