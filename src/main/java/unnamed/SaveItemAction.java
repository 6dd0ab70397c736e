/*
 * Singleton Action1 subscribed to listStream; each RealmWebBarGroup goes to
 * SearchManager.saveItem, which persists it and adds it to the pages list.
 */
package unnamed;

import rx.functions.Action1;

final class SaveItemAction implements Action1 {

    private static final SaveItemAction instance = new SaveItemAction();

    private SaveItemAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object s) {
        SearchManager.saveItem((RealmWebBarGroup) s);
    }
}
