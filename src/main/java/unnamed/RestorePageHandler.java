/*
 * A single stateless instance forwards each emission to StackManager.restorePage. Because of the
 * cast, only TabEntryWithGroup values may reach it.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each TabEntryWithGroup on to StackManager.restorePage.
 */
final class RestorePageHandler implements Action1 {
    private static final RestorePageHandler INSTANCE = new RestorePageHandler();

    private RestorePageHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object entry) {
        StackManager.restorePage((TabEntryWithGroup) entry);
    }
}
