package unnamed;

import android.view.View;

/**
 * Passes each event, cast to View, to updateCustomView. Null restores the tab strip.
 */
final class CustomViewConsumer implements Consumer {
    private final TangramFragment owner;

    private CustomViewConsumer(TangramFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(TangramFragment owner) {
        return new CustomViewConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.updateCustomView((View) o);
    }
}
