/*
 * Stateless shared callback that casts each emitted item to WebBar and forwards it to
 * WebBarLoader.updateWebBar.
 */
package unnamed;

import rx.functions.Action1;

final class UpdateWebBarAction implements Action1 {
    private static final UpdateWebBarAction instance = new UpdateWebBarAction();

    private UpdateWebBarAction() {}

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        WebBarLoader.updateWebBar((WebBar) o);
    }
}
