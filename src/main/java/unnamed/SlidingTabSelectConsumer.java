/*
 * RxJava action that casts each emitted value to Integer and selects that tab through
 * SlidingTabLayout.selectTab on the held layout.
 */
package unnamed;

import com.raldevia.search.view.SlidingTabLayout;
import rx.functions.Action1;

public final class SlidingTabSelectConsumer implements Action1 {
    private final SlidingTabLayout layout;

    private SlidingTabSelectConsumer(SlidingTabLayout layout) {
        this.layout = layout;
    }

    public static Action1 create(SlidingTabLayout layout) {
        return new SlidingTabSelectConsumer(layout);
    }

    @Override
    public void call(Object value) {
        SlidingTabLayout.selectTab(layout, (Integer) value);
    }
}
