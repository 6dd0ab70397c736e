/*
 * Singleton Action1 on bookmarkInsertObservable; casts each value to ArchivedTabEntry and calls
 * insertBookmark, which adds the tab to the current section and raises the count.
 */
package unnamed;

import rx.functions.Action1;

final class InsertBookmarkAction implements Action1 {
       private static final InsertBookmarkAction instance = new InsertBookmarkAction();

    private InsertBookmarkAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.insertBookmark((ArchivedTabEntry) args);
    }
}
