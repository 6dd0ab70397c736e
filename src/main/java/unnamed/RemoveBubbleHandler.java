package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each StackedTabEntry on to StackManager.removeBubble.
 */
final class RemoveBubbleHandler implements Action1 {
    private static final RemoveBubbleHandler INSTANCE = new RemoveBubbleHandler();

    private RemoveBubbleHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object bubbleEntry) {
        StackManager.removeBubble((StackedTabEntry) bubbleEntry);
    }
}
