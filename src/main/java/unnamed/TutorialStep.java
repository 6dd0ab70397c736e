package unnamed;

import android.content.res.Configuration;

import com.raldevia.search.MainActivity;
import rx.Observable;

/**
 * getDelay is in milliseconds, passed to Handler.postDelayed; getKey is compared with
 * onFeatureUsed keys.
 */
public interface TutorialStep {

    void start(MainActivity activity);

    void dismiss();

    void release();

    boolean isSkippable();

    boolean isConfigurable();

    void onConfigurationChanged(Configuration newConfig);

    Observable<Object> timeout();

    Observable<Object> completed();

    Observable<Object> finished();

    int getDelay();

    String getKey();
}
