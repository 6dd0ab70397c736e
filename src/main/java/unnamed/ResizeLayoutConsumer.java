/*
 * RxJava action that casts each emitted item to Boolean and passes it to
 * IgnoreSearchResizeLayout.setResizeIgnored for the layout bound at creation.
 */
package unnamed;

import com.raldevia.search.subs.IgnoreSearchResizeLayout;
import rx.functions.Action1;

public final class ResizeLayoutConsumer implements Action1 {
    private final IgnoreSearchResizeLayout layout;

    private ResizeLayoutConsumer(IgnoreSearchResizeLayout layout) {
        this.layout = layout;
    }

    public static Action1 create(IgnoreSearchResizeLayout layout) {
        return new ResizeLayoutConsumer(layout);
    }

    @Override
    public void call(Object o) {
        // An item that is not a Boolean throws ClassCastException here.
        IgnoreSearchResizeLayout.setResizeIgnored(this.layout, (Boolean) o);
    }
}
