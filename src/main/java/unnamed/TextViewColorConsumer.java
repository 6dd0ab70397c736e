package unnamed;

import android.widget.TextView;

import com.raldevia.search.view.SlidingTabLayout;

public final class TextViewColorConsumer implements bmu {
    private final TextView label;

    private TextViewColorConsumer(TextView label) {
        this.label = label;
    }

    public static bmu create(TextView label) {
        return new TextViewColorConsumer(label);
    }

    @Override
    public void a(Object value) {
        // The pushed value must be an Integer, otherwise the cast throws ClassCastException here.
        SlidingTabLayout.setCounter(label, (Integer) value);
    }
}
