/*
 * Forwards each item from an RxJava stream to StacksFragment.onWebBarRemoved, cast to
 * BookmarkTabEntry; an item of any other non-null type throws ClassCastException.
 */
package unnamed;

import rx.functions.Action1;

final class BookmarkTabEntryConsumer implements Action1 {
    private final StacksFragment owner;

    private BookmarkTabEntryConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(StacksFragment owner) {
        return new BookmarkTabEntryConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.onWebBarRemoved((BookmarkTabEntry) o);
    }
}
