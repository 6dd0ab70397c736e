package unnamed;

import com.raldevia.search.MainActivity;

/**
 * Consumer that forwards a WebBar to the activity.
 */
public final class ActivityResultConsumer implements Consumer<WebBar> {

    private final MainActivity activity;

    private ActivityResultConsumer(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a raw Consumer; passing anything but a WebBar to accept throws ClassCastException.
     */
    public static Consumer create(MainActivity activity) {
        return new ActivityResultConsumer(activity);
    }

    @Override
    public void accept(WebBar barModel) {
        // Keeps the activity for the consumer's lifetime and passes it along with each WebBar.
        MainActivity.openNoteItem(activity, barModel);
    }
}
