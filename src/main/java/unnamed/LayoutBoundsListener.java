package unnamed;

/**
 * Receives the new edges in the order left, top, right, bottom.
 */
public interface LayoutBoundsListener {
    void onBoundsChanged(int left, int top, int right, int bottom);
}
