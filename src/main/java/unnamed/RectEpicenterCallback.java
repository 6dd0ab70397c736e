/*
 * Holds a Rect given once and returns that same object on every query, so a later change to it by
 * its owner also moves the epicenter.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

/**
 * Always gives the rectangle fixed at creation (TransitionHelper.setEpicenter).
 */
final class RectEpicenterCallback extends Transition.EpicenterCallback {
    private final Rect epicenter;

    RectEpicenterCallback(Rect epicenter) {
        this.epicenter = epicenter;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return epicenter;
    }
}
