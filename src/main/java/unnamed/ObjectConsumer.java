/*
 * Forwards every item from an RxJava stream to StacksFragment.onSelectionRemoved without casting,
 * so items of any type reach it.
 */
package unnamed;

import rx.functions.Action1;

final class ObjectConsumer implements Action1 {
    private final StacksFragment owner;

    private ObjectConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(StacksFragment owner) {
        return new ObjectConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.onSelectionRemoved(o);
    }
}
