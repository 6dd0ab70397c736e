/*
 * Forwards each item from an RxJava stream to StacksFragment.setSelectionFromAction, cast to
 * ArchivedTabEntry; an item of any other non-null type throws ClassCastException.
 */
package unnamed;

import rx.functions.Action1;

final class ArchivedTabEntryConsumer implements Action1 {
    private final StacksFragment owner;

    private ArchivedTabEntryConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(StacksFragment owner) {
        return new ArchivedTabEntryConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.setSelectionFromAction((ArchivedTabEntry) o);
    }
}
