package unnamed;

import android.view.View;

/**
 * The view whose screen rectangle becomes a transition's epicenter; it may be set later.
 */
class EpicenterHolder {
    public View epicenter;
}
