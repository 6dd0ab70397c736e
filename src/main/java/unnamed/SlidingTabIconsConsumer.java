/*
 * RxJava action that casts each emitted value to Integer and passes it to
 * SlidingTabLayout.updateIcons for the held layout.
 */
package unnamed;

import com.raldevia.search.view.SlidingTabLayout;
import rx.functions.Action1;

public final class SlidingTabIconsConsumer implements Action1 {
    private final SlidingTabLayout layout;

    private SlidingTabIconsConsumer(SlidingTabLayout layout) {
        this.layout = layout;
    }

    public static Action1 create(SlidingTabLayout layout) {
        return new SlidingTabIconsConsumer(layout);
    }

    @Override
    public void call(Object value) {
        SlidingTabLayout.updateIcons(layout, (Integer) value);
    }
}
