package unnamed;

import com.raldevia.search.MainActivity;
import rx.functions.Action1;

/**
 * Consumer that forwards a WebBar to the activity.
 */
public final class ActivityResultConsumer implements Action1<WebBar> {

    private final MainActivity activity;

    private ActivityResultConsumer(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a raw Action1; passing anything but a WebBar to call throws ClassCastException.
     */
    public static Action1 create(MainActivity activity) {
        return new ActivityResultConsumer(activity);
    }

    @Override
    public void call(WebBar webBar) {
        // Keeps the activity for the consumer's lifetime and passes it along with each WebBar.
        MainActivity.openWebBarNote(activity, webBar);
    }
}
