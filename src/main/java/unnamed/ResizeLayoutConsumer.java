package unnamed;

import com.raldevia.search.subs.IgnoreSearchResizeLayout;

public final class ResizeLayoutConsumer implements EventAction {
    private final IgnoreSearchResizeLayout layout;

    private ResizeLayoutConsumer(IgnoreSearchResizeLayout layout) {
        this.layout = layout;
    }

    public static EventAction create(IgnoreSearchResizeLayout layout) {
        return new ResizeLayoutConsumer(layout);
    }

    @Override
    public void invoke(Object o) {
        // The emitted object must be a Boolean; any other type throws ClassCastException.
        IgnoreSearchResizeLayout.setResizeIgnored(this.layout, (Boolean) o);
    }
}
