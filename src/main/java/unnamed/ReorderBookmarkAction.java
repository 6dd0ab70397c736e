package unnamed;

/**
 * Singleton handler on bookmarkMoveObservable; argument must be a StackedTabEntry.
 */
final class ReorderBookmarkAction implements bmu {
       private static final ReorderBookmarkAction instance = new ReorderBookmarkAction();

    private ReorderBookmarkAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.reorderBookmark((StackedTabEntry) args);
    }
}
