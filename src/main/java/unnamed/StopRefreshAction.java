package unnamed;

import rx.functions.Action1;

/**
 * Singleton Action1 that startRefresh subscribes on the main thread; it calls
 * SearchManager.stopRefresh, which emits true on refreshStream.
 */
final class StopRefreshAction implements Action1 {

    private static final StopRefreshAction instance = new StopRefreshAction();

    private StopRefreshAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object b) {
        SearchManager.stopRefresh((Boolean) b);
    }
}
