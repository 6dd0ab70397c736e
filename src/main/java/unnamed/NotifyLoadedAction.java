/*
 * Singleton Action1 used as the success handler in searchPage on the main thread; each loaded
 * WebBarGroup goes to SearchManager.notifyLoaded, which emits it on loadStream.
 */
package unnamed;

import rx.functions.Action1;

final class NotifyLoadedAction implements Action1 {

    private static final NotifyLoadedAction instance = new NotifyLoadedAction();

    private NotifyLoadedAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object page) {
        SearchManager.notifyLoaded((WebBarGroup) page);
    }
}
