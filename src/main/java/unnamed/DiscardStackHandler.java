/*
 * Stateless singleton Rx action that casts each item to StackedSetBar and passes it to
 * StackManager.discardStack. StackManager subscribes it to stackRemoveObservable.
 */
package unnamed;

import rx.functions.Action1;

final class DiscardStackHandler implements Action1 {
    private static final DiscardStackHandler INSTANCE = new DiscardStackHandler();

    private DiscardStackHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object bubbleStack) {
        StackManager.discardStack((StackedSetBar) bubbleStack);
    }
}
