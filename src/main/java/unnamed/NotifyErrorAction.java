/*
 * Per-group Action1 used as the error handler in searchPage: it keeps the WebBarGroup given to
 * create and, on any Throwable, calls SearchManager.notifyError with that group.
 */
package unnamed;

import rx.functions.Action1;

final class NotifyErrorAction implements Action1 {

    private final WebBarGroup page;

    private NotifyErrorAction(WebBarGroup page) {
        this.page = page;
    }

    public static Action1 create(WebBarGroup page) {
        return new NotifyErrorAction(page);
    }

    @Override
    public void call(Object throwable) {
        SearchManager.notifyError(page, (Throwable) throwable);
    }
}
