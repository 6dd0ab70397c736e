/*
 * Forwards each item from an RxJava stream to StacksFragment.updateStackLocation, cast to
 * StackedSetBar; an item of any other non-null type throws ClassCastException.
 */
package unnamed;

import rx.functions.Action1;

final class StackedSetBarConsumer implements Action1 {
    private final StacksFragment owner;

    private StackedSetBarConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(StacksFragment owner) {
        return new StackedSetBarConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.updateStackLocation((StackedSetBar) o);
    }
}
