package unnamed;

/**
 * Singleton handler for bookmarkTransferObservable; argument must be a SessionSnapshot.
 */
final class TransferBookmarksAction implements bmu {
       private static final TransferBookmarksAction instance = new TransferBookmarksAction();

    private TransferBookmarksAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.transferBookmarks((SessionSnapshot) args);
    }
}
