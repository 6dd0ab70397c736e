/*
 * Stateless shared callback that casts each emitted item to WebBar and forwards it to
 * WebBarLoader.queueUpgrade.
 */
package unnamed;

import rx.functions.Action1;

final class QueueUpgradeAction implements Action1 {
    private static final QueueUpgradeAction instance = new QueueUpgradeAction();

    private QueueUpgradeAction() {}

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        WebBarLoader.queueUpgrade((WebBar) o);
    }
}
