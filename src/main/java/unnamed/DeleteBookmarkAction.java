/*
 * Routes each tab from NoteRepository.archiveTabEvents to BookmarkManager.archiveBookmark, which
 * moves it from its StackedSetBar parent into the current section and may remove an emptied stack.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Singleton handler on NoteRepository.archiveTabEvents; argument must be a WebBar.
 */
final class DeleteBookmarkAction implements Action1 {
       private static final DeleteBookmarkAction instance = new DeleteBookmarkAction();

    private DeleteBookmarkAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.archiveBookmark((WebBar) args);
    }
}
