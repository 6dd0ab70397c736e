package unnamed;

/**
 * Singleton handler on NoteRepository.bookmarkDeletedSubject; argument must be a WebBar.
 */
final class DeleteBookmarkAction implements bmu {
       private static final DeleteBookmarkAction instance = new DeleteBookmarkAction();

    private DeleteBookmarkAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.deleteBookmark((WebBar) args);
    }
}
