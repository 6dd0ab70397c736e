package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

/**
 * Takes the epicenter from the holder's view the first time it is asked once that view is set,
 * and keeps it.
 */
final class HolderEpicenterCallback extends Transition.EpicenterCallback {
    private final EpicenterHolder holder;
    private Rect epicenter;

    HolderEpicenterCallback(EpicenterHolder holder) {
        this.holder = holder;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        if (epicenter == null && holder.epicenter != null) {
            epicenter = TransitionHelper.screenRectOf(holder.epicenter);
        }
        return epicenter;
    }
}
