package unnamed;

import rx.functions.Action1;

/**
 * Shows the fragment's non-web UI frame again whenever its stream emits; the Boolean cast is
 * checked but its value is ignored.
 */
final class ShowNonWebUiConsumer implements Action1 {
    private final TangramFragment owner;

    private ShowNonWebUiConsumer(TangramFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(TangramFragment owner) {
        return new ShowNonWebUiConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.showNonWebUi((Boolean) o);
    }
}
