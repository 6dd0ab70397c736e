package unnamed;

import android.content.res.Configuration;
import android.widget.Toast;

import com.raldevia.search.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A tutorial step known by its key. It shows its hint as a toast and stays current until the
 * user uses the feature (TutorialManager.onFeatureUsed with its key) or touches a page that the
 * step holds (see finished); Back can't close a toast, so it doesn't end the step. Ending it
 * completes it, so TutorialManager records the key and never picks the step again.
 */
public class KeyedTutorialStep implements TutorialStep {

    /** Every step, in the order TutorialManager.nextStep offers them, with its hint. */
    static final Map<String, String> HINTS = new LinkedHashMap<>();

    static {
        HINTS.put("tutorial_fab", "Tap the search button to search");
        HINTS.put("swipe_request", "Search for something: its results are kept here as a set");
        HINTS.put("web_view_request", "Tap a result to open its page");
        HINTS.put("tutorial_web_view_edge", "Swipe the page from its left edge to go back to your results");
        HINTS.put("tutorial_web_view_action_button", "Tap the action button to stack this page");
        HINTS.put("tutorial_web_view_overflow_button", "Share or copy the page's link from the menu");
        HINTS.put("tutorial_web_view_screen_shot", "Save a screenshot of the page from the menu");
        HINTS.put("tutorial_web_view_long_press_link_tutorial", "Long-press a link for more options");
        HINTS.put("tutorial_web_view_long_press_image_tutorial", "Long-press an image for more options");
        HINTS.put("tutorial_bubble_open", "Long-press an image to save it");
        HINTS.put("tutorial_folder_create", "Create a folder in Bookmarks to sort your pages");
    }

    private final String key;
    private final int delay;
    private final PublishSubject<Object> completedSubject = PublishSubject.create();
    private Toast toast;

    public KeyedTutorialStep(String key, int delay) {
        this.key = key;
        this.delay = delay;
    }

    @Override
    public void start(MainActivity activity) {
        if (activity != null && HINTS.containsKey(key)) {
            toast = Toast.makeText(activity, HINTS.get(key), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void dismiss() {
        if (toast != null) {
            toast.cancel();
        }
        completedSubject.onNext(key);
    }

    @Override
    public void release() {
        toast = null;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public boolean isConfigurable() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** A toast can always show, so a step never times out. */
    @Override
    public Observable<Object> timeout() {
        return Observable.never();
    }

    @Override
    public Observable<Object> completed() {
        return completedSubject;
    }

    /**
     * While the edge and long-press steps are shown, SwipeTouchListener keeps touches from the page
     * and reports them on tutorialTouchEvents; such a touch ends the step, so it passes on.
     */
    @Override
    public Observable<Object> finished() {
        return AppEvents.tutorialTouchEvents.cast(Object.class);
    }

    @Override
    public int getDelay() {
        return delay;
    }

    @Override
    public String getKey() {
        return key;
    }
}
