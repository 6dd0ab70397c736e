/*
 * Passes each value from bookmarkDetachObservable to BookmarkManager.detachBookmark, which removes
 * the web bar from its group and lowers the count by one, leaving reinsertion to restoreBookmark.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Singleton handler on bookmarkDetachObservable; argument must be a StackedTabEntry.
 */
final class MoveBookmarkAction implements Action1 {
       private static final MoveBookmarkAction instance = new MoveBookmarkAction();

    private MoveBookmarkAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.detachBookmark((StackedTabEntry) args);
    }
}
