/*
 * Stateless shared callback that casts each item to WebBar and forwards it to
 * WebBarLoader.markOpened.
 */
package unnamed;

import rx.functions.Action1;

final class MarkOpenedAction implements Action1 {
    private static final MarkOpenedAction instance = new MarkOpenedAction();

    private MarkOpenedAction() {}

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        WebBarLoader.markOpened((WebBar) o);
    }
}
