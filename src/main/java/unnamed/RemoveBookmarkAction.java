package unnamed;

/**
 * Singleton handler for bookmarkRemoveObservable; argument must be an ArchivedTabEntry.
 */
final class RemoveBookmarkAction implements bmu {
       private static final RemoveBookmarkAction instance = new RemoveBookmarkAction();

    private RemoveBookmarkAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.removeBookmark((ArchivedTabEntry) args);
    }
}
