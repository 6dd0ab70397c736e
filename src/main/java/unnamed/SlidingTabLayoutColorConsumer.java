package unnamed;

import com.raldevia.search.view.SlidingTabLayout;
import rx.functions.Action1;

public final class SlidingTabLayoutColorConsumer implements Action1 {
    private final SlidingTabLayout layout;

    private SlidingTabLayoutColorConsumer(SlidingTabLayout layout) {
        this.layout = layout;
    }

    public static Action1 create(SlidingTabLayout layout) {
        return new SlidingTabLayoutColorConsumer(layout);
    }

    @Override
    public void call(Object value) {
        // Each pushed value is cast to Integer and passed to updateIcons for this layout.
        SlidingTabLayout.updateIcons(layout, (Integer) value);
    }
}
