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
     * Returns a raw Action1; passing anything but a String to call throws ClassCastException.
     */
    public static Action1 create(MainActivity activity) {
        return new ActivityStringConsumer(activity);
    }

    @Override
    public void call(String url) {
        // Keeps the activity for the consumer's lifetime and passes it with each value.
        MainActivity.openUrlFor(activity, url);
    }
}
