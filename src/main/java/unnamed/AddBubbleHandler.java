/*
 * Stateless singleton Rx action that casts each item to StackedTabEntry and passes it to
 * StackManager.addBubble. StackManager's static block subscribes it to bubbleRemoveObservable.
 */
package unnamed;

import rx.functions.Action1;

final class AddBubbleHandler implements Action1 {
    private static final AddBubbleHandler INSTANCE = new AddBubbleHandler();

    private AddBubbleHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object bubbleEntry) {
        StackManager.addBubble((StackedTabEntry) bubbleEntry);
    }
}
