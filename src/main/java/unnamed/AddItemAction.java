/*
 * Singleton RxJava Action1 that casts each emitted value to TabPair and passes it to
 * SearchManager.addItem; SearchManager subscribes it to addStream.
 */
package unnamed;

import rx.functions.Action1;

final class AddItemAction implements Action1 {

    private static final AddItemAction instance = new AddItemAction();

    private AddItemAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object s) {
        SearchManager.addItem((TabPair) s);
    }
}
