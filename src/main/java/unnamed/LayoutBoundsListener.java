package unnamed;

/**
 * Receives the new scroll position, then the old one.
 */
public interface LayoutBoundsListener {
    void onScrollChanged(int x, int y, int oldX, int oldY);
}
