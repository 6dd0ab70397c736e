package unnamed;

/**
 * Passes each bounds change to WebBar.updateScrollArrows, together with the row holder fixed at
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
    public void onBoundsChanged(int left, int top, int right, int bottom) {
        WebBar.updateScrollArrows(rowHolder, left, top, right, bottom);
    }
}
