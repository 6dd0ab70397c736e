package unnamed;

import rx.functions.Action1;

/**
 * Forwards each item from an RxJava stream to StacksFragment.addElementView as a WebBar, so the
 * stacks screen adds a view for it.
 */
final class WebBarConsumer implements Action1 {
    private final StacksFragment owner;

    private WebBarConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(StacksFragment owner) {
        return new WebBarConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.addElementView((WebBar) o);
    }
}
