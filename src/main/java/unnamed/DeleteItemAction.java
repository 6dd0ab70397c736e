/*
 * Singleton Action1 subscribed to deleteStream that casts each TabTransition and hands it to
 * SearchManager.deleteItem, which drops the group and its stored model.
 */
package unnamed;

import rx.functions.Action1;

final class DeleteItemAction implements Action1 {

    private static final DeleteItemAction instance = new DeleteItemAction();

    private DeleteItemAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        SearchManager.deleteItem((TabTransition) pair);
    }
}
