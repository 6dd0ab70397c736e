/*
 * Singleton Action1 on bookmarkTransferObservable, which addSection feeds. It casts each value to
 * SessionSnapshot and calls transferBookmarks to move folders and web bars.
 */
package unnamed;

import rx.functions.Action1;

final class TransferBookmarksAction implements Action1 {
       private static final TransferBookmarksAction instance = new TransferBookmarksAction();

    private TransferBookmarksAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.transferBookmarks((SessionSnapshot) args);
    }
}
