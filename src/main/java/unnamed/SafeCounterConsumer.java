/*
 * RxJava action that casts each emitted value to Integer and hands it, with the held label, to
 * SlidingTabLayout.setCounterSafely.
 */
package unnamed;

import android.widget.TextView;

import com.raldevia.search.view.SlidingTabLayout;
import rx.functions.Action1;

public final class SafeCounterConsumer implements Action1 {
    private final TextView label;

    private SafeCounterConsumer(TextView label) {
        this.label = label;
    }

    public static Action1 create(TextView label) {
        return new SafeCounterConsumer(label);
    }

    @Override
    public void call(Object value) {
        SlidingTabLayout.setCounterSafely(label, (Integer) value);
    }
}
