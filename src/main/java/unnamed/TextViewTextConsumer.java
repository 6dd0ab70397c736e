package unnamed;

import android.widget.TextView;

import com.raldevia.search.view.SlidingTabLayout;
import rx.functions.Action1;

public final class TextViewTextConsumer implements Action1 {
    private final TextView label;

    private TextViewTextConsumer(TextView label) {
        this.label = label;
    }

    public static Action1 create(TextView label) {
        return new TextViewTextConsumer(label);
    }

    @Override
    public void call(Object value) {
        // Values arriving here must be Integers, or the cast throws before setCounterSafely runs.
        SlidingTabLayout.setCounterSafely(label, (Integer) value);
    }
}
