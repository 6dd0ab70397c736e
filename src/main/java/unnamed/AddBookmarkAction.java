package unnamed;

/**
 * Singleton handler for bookmarkAddObservable; argument must be a TabEntryWithGroup.
 */
final class AddBookmarkAction implements bmu {
       private static final AddBookmarkAction instance = new AddBookmarkAction();

    private AddBookmarkAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.addBookmarkToSection((TabEntryWithGroup) args);
    }
}
