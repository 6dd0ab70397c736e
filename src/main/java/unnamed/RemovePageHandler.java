package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each BookmarkTabEntry on to StackManager.removePage.
 */
final class RemovePageHandler implements Action1 {
    private static final RemovePageHandler INSTANCE = new RemovePageHandler();

    private RemovePageHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object entry) {
        StackManager.removePage((BookmarkTabEntry) entry);
    }
}
