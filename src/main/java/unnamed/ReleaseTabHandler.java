package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each released WebBar to StackManager.insertPage.
 */
final class ReleaseTabHandler implements Action1 {
    private static final ReleaseTabHandler INSTANCE = new ReleaseTabHandler();

    private ReleaseTabHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object entry) {
        StackManager.insertPage((WebBar) entry);
    }
}
