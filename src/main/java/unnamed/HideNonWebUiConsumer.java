/*
 * Hides the fragment's non-web UI frame whenever its stream emits; the Boolean cast is checked but
 * its value is ignored.
 */
package unnamed;

import rx.functions.Action1;

final class HideNonWebUiConsumer implements Action1 {
    private final TangramFragment owner;

    private HideNonWebUiConsumer(TangramFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(TangramFragment owner) {
        return new HideNonWebUiConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.hideNonWebUi((Boolean) o);
    }
}
