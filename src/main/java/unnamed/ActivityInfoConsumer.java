package unnamed;

import com.raldevia.search.MainActivity;
import rx.functions.Action1;

/**
 * Consumer that forwards a TangramBar to the activity.
 */
public final class ActivityInfoConsumer implements Action1<TangramBar> {

    private final MainActivity activity;

    private ActivityInfoConsumer(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a raw Action1; passing anything but a TangramBar to call throws
     * ClassCastException.
     */
    public static Action1 create(MainActivity activity) {
        return new ActivityInfoConsumer(activity);
    }

    @Override
    public void call(TangramBar folder) {
        // Keeps the activity for the consumer's lifetime and passes it with each TangramBar.
        MainActivity.openFolderNote(activity, folder);
    }
}
