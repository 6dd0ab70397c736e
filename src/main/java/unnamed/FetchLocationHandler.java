/*
 * StackManager.initStacks builds an Observable from this singleton. Each subscription runs
 * fetchLocation on the subscribing thread, a new thread there, which emits currentStack or an
 * error.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;

/**
 * Singleton that passes its argument, as a Subscriber, to StackManager.fetchLocation.
 */
final class FetchLocationHandler implements Observable.OnSubscribe {
    private static final FetchLocationHandler INSTANCE = new FetchLocationHandler();

    private FetchLocationHandler() {
    }

    public static Observable.OnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object entry) {
        StackManager.fetchLocation((Subscriber) entry);
    }
}
