/*
 * Forwards each item from an RxJava stream to StacksFragment.changeSelection, cast to
 * StackedTabEntry; an item of any other non-null type throws ClassCastException.
 */
package unnamed;

import rx.functions.Action1;

final class StackedTabEntryConsumer implements Action1 {
    private final StacksFragment owner;

    private StackedTabEntryConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(StacksFragment owner) {
        return new StackedTabEntryConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.changeSelection((StackedTabEntry) o);
    }
}
