package unnamed;

import com.raldevia.search.MainActivity;

/**
 * Consumer that forwards a String to the activity.
 */
public final class ActivityStringConsumer implements Consumer<String> {

    private final MainActivity activity;

    private ActivityStringConsumer(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a raw Consumer; passing anything but a String to accept throws ClassCastException.
     */
    public static Consumer create(MainActivity activity) {
        return new ActivityStringConsumer(activity);
    }

    @Override
    public void accept(String barModel) {
        // Keeps the activity for the consumer's lifetime and passes it with each value.
        MainActivity.openUrlFor(activity, barModel);
    }
}
