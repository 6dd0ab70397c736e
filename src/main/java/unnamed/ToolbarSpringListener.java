package unnamed;

/**
 * Maps spring value 0 to dimen66Int and 1 to screenHeight for the toolbar's y.
 */
class ToolbarSpringListener extends SpringListener {
    final BubbleToolbar bubbleToolbar;

    ToolbarSpringListener(BubbleToolbar bubbleToolbar) {
        this.bubbleToolbar = bubbleToolbar;
    }

    @Override
    public void onSpringUpdate(final Spring spring) {
        final float y_pos = (float) MathUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0, 1.0, ScreenUtils.dimen66Int, ScreenUtils.screenHeight);
        bubbleToolbar.setY(y_pos);
    }
}
