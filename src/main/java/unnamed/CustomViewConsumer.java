/*
 * Forwards each emitted View to TangramFragment.updateCustomView, which installs that view in the
 * action bar or restores the tab strip when the view is null.
 */
package unnamed;

import android.view.View;
import rx.functions.Action1;

final class CustomViewConsumer implements Action1 {
    private final TangramFragment owner;

    private CustomViewConsumer(TangramFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(TangramFragment owner) {
        return new CustomViewConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.updateCustomView((View) o);
    }
}
