/*
 * Singleton Action1 subscribed to webBarStream that forwards each TabEntryWithGroup to
 * SearchManager.insertWebBar, which persists the tab at the entry's index.
 */
package unnamed;

import rx.functions.Action1;

final class InsertWebBarAction implements Action1 {

    private static final InsertWebBarAction instance = new InsertWebBarAction();

    private InsertWebBarAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        SearchManager.insertWebBar((TabEntryWithGroup) pair);
    }
}
