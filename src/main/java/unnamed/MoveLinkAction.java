/*
 * Singleton Action1 subscribed to moveStream; each TabWindowEntry goes to SearchManager.moveLink,
 * which moves the tab into the target group.
 */
package unnamed;

import rx.functions.Action1;

final class MoveLinkAction implements Action1 {

    private static final MoveLinkAction instance = new MoveLinkAction();

    private MoveLinkAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        SearchManager.moveLink((TabWindowEntry) pair);
    }
}
