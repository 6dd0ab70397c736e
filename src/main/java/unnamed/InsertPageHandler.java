/*
 * Adapts StackManager's static insertPage to an Rx Action1. It holds no state, so one eager
 * instance serves every subscription.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each released WebBar to StackManager.insertPage.
 */
final class InsertPageHandler implements Action1 {
    private static final InsertPageHandler INSTANCE = new InsertPageHandler();

    private InsertPageHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object entry) {
        // An emitted value that is not a WebBar throws ClassCastException here.
        StackManager.insertPage((WebBar) entry);
    }
}
