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
     * Returns a raw Consumer; passing anything but a Boolean to accept throws ClassCastException.
     */
    public static Action1 create(MainActivity activity) {
        return new ActivityBooleanConsumer(activity);
    }

    @Override
    public void call(Boolean barModel) {
        // Keeps the activity for the consumer's lifetime and passes it with each Boolean.
        MainActivity.dismissActionMode(activity, barModel);
    }
}
