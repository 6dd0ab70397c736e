package unnamed;

import com.raldevia.search.MainActivity;
import rx.functions.Action1;

/**
 * Consumer that forwards a Boolean to the activity.
 */
public final class ActivityBooleanConsumer implements Action1<Boolean> {

    private final MainActivity activity;

    private ActivityBooleanConsumer(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a raw Action1; passing anything but a Boolean to call throws ClassCastException.
     */
    public static Action1 create(MainActivity activity) {
        return new ActivityBooleanConsumer(activity);
    }

    @Override
    public void call(Boolean overlayShown) {
        // Keeps the activity for the consumer's lifetime and passes it with each Boolean.
        MainActivity.dismissActionMode(activity, overlayShown);
    }
}
