package unnamed;

import com.raldevia.search.view.SlidingTabLayout;

public final class SlidingTabLayoutTextConsumer implements bmu {
    private final SlidingTabLayout layout;

    private SlidingTabLayoutTextConsumer(SlidingTabLayout layout) {
        this.layout = layout;
    }

    public static bmu create(SlidingTabLayout layout) {
        return new SlidingTabLayoutTextConsumer(layout);
    }

    @Override
    public void a(Object value) {
        // Each pushed Integer selects that tab index. A non-Integer value throws
        // ClassCastException.
        SlidingTabLayout.selectTab(layout, (Integer) value);
    }
}
