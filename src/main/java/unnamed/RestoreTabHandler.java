package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each WebBar to StackManager.decrementCount, which only lowers the count.
 */
final class RestoreTabHandler implements Action1 {
    private static final RestoreTabHandler INSTANCE = new RestoreTabHandler();

    private RestoreTabHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object webBar) {
        StackManager.decrementCount((WebBar) webBar);
    }
}
