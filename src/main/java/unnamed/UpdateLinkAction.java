package unnamed;

import rx.functions.Action1;

/**
 * Singleton Action1 subscribed to updateStream; each StackedTabEntry goes to
 * SearchManager.updateLink, which inserts its tab at the entry's position in its group.
 */
final class UpdateLinkAction implements Action1 {

    private static final UpdateLinkAction instance = new UpdateLinkAction();

    private UpdateLinkAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        SearchManager.updateLink((StackedTabEntry) pair);
    }
}
