/*
 * Stateless shared callback that casts each item to WebBar and forwards it to
 * WebBarLoader.saveWebBar.
 */
package unnamed;

import rx.functions.Action1;

final class SaveWebBarAction implements Action1 {
    private static final SaveWebBarAction instance = new SaveWebBarAction();

    private SaveWebBarAction() {}

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        WebBarLoader.saveWebBar((WebBar) o);
    }
}
