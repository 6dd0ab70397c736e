package unnamed;

import rx.functions.Action1;

/**
 * Moves TangramFragment's pager to each emitted Integer page index with smooth scrolling; a null
 * item fails when it is unboxed.
 */
final class TabSelectConsumer implements Action1 {
    private final TangramFragment owner;

    private TabSelectConsumer(TangramFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(TangramFragment owner) {
        return new TabSelectConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.selectTab((Integer) o);
    }
}
