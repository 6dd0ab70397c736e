/*
 * RxJava action that casts each emitted value to Boolean and passes it to the fragment's
 * goBackIfNotFirst; the fragment subscribes it to back-press events.
 */
package unnamed;

import rx.functions.Action1;

final class ShownCallback implements Action1 {

    private final WalkthroughFragment owner;

    private ShownCallback(WalkthroughFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(WalkthroughFragment owner) {
        return new ShownCallback(owner);
    }

    @Override
    public void call(Object o) {
        owner.goBackIfNotFirst((Boolean) o);
    }
}
