/*
 * Singleton Action1 on bookmarkRemoveObservable; casts each value to ArchivedTabEntry and calls
 * removeBookmark, which takes the tab out of its section and lowers the count by one.
 */
package unnamed;

import rx.functions.Action1;

final class RemoveBookmarkAction implements Action1 {
       private static final RemoveBookmarkAction instance = new RemoveBookmarkAction();

    private RemoveBookmarkAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.removeBookmark((ArchivedTabEntry) args);
    }
}
