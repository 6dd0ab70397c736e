package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each TabEntryWithGroup on to StackManager.restorePage.
 */
final class SetCountHandler implements Action1 {
    private static final SetCountHandler INSTANCE = new SetCountHandler();

    private SetCountHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object entry) {
        StackManager.restorePage((TabEntryWithGroup) entry);
    }
}
