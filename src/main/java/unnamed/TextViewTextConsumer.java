package unnamed;

import android.widget.TextView;

import com.raldevia.search.view.SlidingTabLayout;

public final class TextViewTextConsumer implements bmu {
    private final TextView label;

    private TextViewTextConsumer(TextView label) {
        this.label = label;
    }

    public static bmu create(TextView label) {
        return new TextViewTextConsumer(label);
    }

    @Override
    public void a(Object value) {
        // Values arriving here must be Integers, or the cast throws before setCounterSafely runs.
        SlidingTabLayout.setCounterSafely(label, (Integer) value);
    }
}
