/*
 * Stateless singleton Rx action that casts each item to BookmarkTabEntry and passes it to
 * StackManager.addPage. StackManager subscribes it to pageAddObservable.
 */
package unnamed;

import rx.functions.Action1;

final class AddPageHandler implements Action1 {
    private static final AddPageHandler INSTANCE = new AddPageHandler();

    private AddPageHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object entry) {
        StackManager.addPage((BookmarkTabEntry) entry);
    }
}
