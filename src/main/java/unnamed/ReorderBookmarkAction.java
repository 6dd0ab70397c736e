/*
 * Sends each value from bookmarkRestoreObservable to BookmarkManager.restoreBookmark, which
 * inserts the tab into its group at stackedTab.position and raises the count; detachBookmark
 * performs the matching removal.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Singleton handler on bookmarkRestoreObservable; argument must be a StackedTabEntry.
 */
final class ReorderBookmarkAction implements Action1 {
       private static final ReorderBookmarkAction instance = new ReorderBookmarkAction();

    private ReorderBookmarkAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.restoreBookmark((StackedTabEntry) args);
    }
}
