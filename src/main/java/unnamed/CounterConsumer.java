/*
 * RxJava action that casts each emitted value to Integer and passes it with the held label to
 * SlidingTabLayout.setCounter; a non-Integer value throws ClassCastException.
 */
package unnamed;

import android.widget.TextView;

import com.raldevia.search.view.SlidingTabLayout;
import rx.functions.Action1;

public final class CounterConsumer implements Action1 {
    private final TextView label;

    private CounterConsumer(TextView label) {
        this.label = label;
    }

    public static Action1 create(TextView label) {
        return new CounterConsumer(label);
    }

    @Override
    public void call(Object value) {
        SlidingTabLayout.setCounter(label, (Integer) value);
    }
}
