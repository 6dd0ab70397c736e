package unnamed;

/**
 * Singleton handler on bookmarkReorderObservable; argument must be a StackedTabEntry.
 */
final class MoveBookmarkAction implements bmu {
       private static final MoveBookmarkAction instance = new MoveBookmarkAction();

    private MoveBookmarkAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.moveBookmark((StackedTabEntry) args);
    }
}
