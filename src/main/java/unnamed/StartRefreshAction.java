package unnamed;

import rx.functions.Action1;

/**
 * Singleton Action1 run once on the computation scheduler from the static block of SearchManager;
 * it calls startRefresh, which schedules StopRefreshAction on the main thread.
 */
final class StartRefreshAction implements Action1 {

    private static final StartRefreshAction instance = new StartRefreshAction();

    private StartRefreshAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object b) {
        SearchManager.startRefresh((Boolean) b);
    }
}
