package unnamed;

import rx.functions.Action1;

/**
 * Forwards each item from an RxJava stream to StacksFragment.focusElement as a WebBar; an item of
 * any other non-null type throws ClassCastException.
 */
final class WebBarFocusConsumer implements Action1 {
    private final StacksFragment owner;

    private WebBarFocusConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(StacksFragment owner) {
        return new WebBarFocusConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.focusElement((WebBar) o);
    }
}
