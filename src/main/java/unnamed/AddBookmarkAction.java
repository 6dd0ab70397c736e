/*
 * Singleton Action1 subscribed in BookmarkManager's static block to bookmarkAddObservable; it
 * casts each value to TabEntryWithGroup and calls addBookmarkToSection.
 */
package unnamed;

import rx.functions.Action1;

final class AddBookmarkAction implements Action1 {
       private static final AddBookmarkAction instance = new AddBookmarkAction();

    private AddBookmarkAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.addBookmarkToSection((TabEntryWithGroup) args);
    }
}
