package unnamed;

import com.raldevia.search.MainActivity;
import rx.functions.Action1;

/**
 * Consumer that forwards a String to the activity.
 */
public final class ActivityStringConsumer implements Action1<String> {

    private final MainActivity activity;

    private ActivityStringConsumer(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a raw Consumer; passing anything but a String to accept throws ClassCastException.
     */
    public static Action1 create(MainActivity activity) {
        return new ActivityStringConsumer(activity);
    }

    @Override
    public void call(String barModel) {
        // Keeps the activity for the consumer's lifetime and passes it with each value.
        MainActivity.openUrlFor(activity, barModel);
    }
}
