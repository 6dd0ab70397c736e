/*
 * Singleton Action1 subscribed to insertStream; each StackedTabEntry goes to
 * SearchManager.detachLink, which removes the entry's tab from its group.
 */
package unnamed;

import rx.functions.Action1;

final class DetachLinkAction implements Action1 {

    private static final DetachLinkAction instance = new DetachLinkAction();

    private DetachLinkAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        SearchManager.detachLink((StackedTabEntry) pair);
    }
}
