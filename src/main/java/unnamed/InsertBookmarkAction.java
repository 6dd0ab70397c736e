package unnamed;

/**
 * Singleton handler for bookmarkInsertObservable; argument must be an ArchivedTabEntry.
 */
final class InsertBookmarkAction implements bmu {
       private static final InsertBookmarkAction instance = new InsertBookmarkAction();

    private InsertBookmarkAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.insertBookmark((ArchivedTabEntry) args);
    }
}
