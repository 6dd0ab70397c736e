/*
 * Per-group OnSubscribe that makes an Observable run a search: on each subscription it passes its
 * stored WebBarGroup and the subscriber to SearchManager.runSearch, which emits the group or an
 * error.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;

final class RunSearchAction implements Observable.OnSubscribe {

    private final WebBarGroup group;

    private RunSearchAction(WebBarGroup group) {
        this.group = group;
    }

    public static Observable.OnSubscribe create(WebBarGroup group) {
        return new RunSearchAction(group);
    }


    @Override
    public void call(Object subscriber) {
        SearchManager.runSearch(group, (Subscriber) subscriber);
    }
}
