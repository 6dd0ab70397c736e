/*
 * Stateless singleton Rx action that casts each item to WebBar and calls
 * StackManager.decrementCount. StackManager subscribes it to NoteRepository.archiveTabEvents, so
 * each archived tab lowers the count.
 */
package unnamed;

import rx.functions.Action1;

final class DecrementCountHandler implements Action1 {
    private static final DecrementCountHandler INSTANCE = new DecrementCountHandler();

    private DecrementCountHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object webBar) {
        StackManager.decrementCount((WebBar) webBar);
    }
}
