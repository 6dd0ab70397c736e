package unnamed;

import android.content.res.Configuration;

import com.raldevia.search.MainActivity;

/**
 * getDelay is in milliseconds, passed to Handler.postDelayed; getKey is compared with
 * onTextChanged keys.
 */
public interface TutorialStep {

    void start(MainActivity activity);

    void dismiss();

    void release();

    boolean isSkippable();

    boolean isConfigurable();

    void onConfigurationChanged(Configuration newConfig);

    EventStream<Object> timeout();

    EventStream<Object> completed();

    EventStream<Object> finished();

    int getDelay();

    String getKey();
}
