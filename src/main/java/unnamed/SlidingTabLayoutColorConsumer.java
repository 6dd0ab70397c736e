package unnamed;

import com.raldevia.search.view.SlidingTabLayout;

public final class SlidingTabLayoutColorConsumer implements bmu {
    private final SlidingTabLayout layout;

    private SlidingTabLayoutColorConsumer(SlidingTabLayout layout) {
        this.layout = layout;
    }

    public static bmu create(SlidingTabLayout layout) {
        return new SlidingTabLayoutColorConsumer(layout);
    }

    @Override
    public void a(Object value) {
        // Each pushed value is cast to Integer and passed to updateIcons for this layout.
        SlidingTabLayout.updateIcons(layout, (Integer) value);
    }
}
