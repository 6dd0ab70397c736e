package unnamed;

/**
 * Passes each scroll change to WebBar.updateScrollArrows, together with the row holder fixed at
 * creation.
 */
final class BoundsChangeListener implements LayoutBoundsListener {
    private final SwipeRowHolder rowHolder;

    private BoundsChangeListener(SwipeRowHolder rowHolder) {
        this.rowHolder = rowHolder;
    }

    public static LayoutBoundsListener create(SwipeRowHolder rowHolder) {
        return new BoundsChangeListener(rowHolder);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        WebBar.updateScrollArrows(rowHolder, x, y, oldX, oldY);
    }
}
