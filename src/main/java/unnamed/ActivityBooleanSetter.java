package unnamed;

import com.raldevia.search.MainActivity;
import rx.functions.Action1;

/**
 * Consumer that forwards a Boolean to the activity.
 */
public final class ActivityBooleanSetter implements Action1<Boolean> {

    private final MainActivity activity;

    private ActivityBooleanSetter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a raw Action1; passing anything but a Boolean to call throws ClassCastException.
     */
    public static Action1 create(MainActivity activity) {
        return new ActivityBooleanSetter(activity);
    }

    @Override
    public void call(Boolean drawerClosed) {
        // Keeps the activity for the consumer's lifetime and passes it with each Boolean.
        MainActivity.closeActionModeFor(activity, drawerClosed);
    }
}
