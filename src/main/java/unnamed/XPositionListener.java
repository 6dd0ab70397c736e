package unnamed;

/**
 * Passes the x spring's current value to the bubble through setX, truncated to int.
 */
class XPositionListener extends aar {
    final LauncherBubbleView bubble;

    XPositionListener(LauncherBubbleView bubbleView) {
        super();
        this.bubble = bubbleView;
    }

    @Override
    public void a(aas spring) {
        int xPosition = (int) (spring.c());
        this.bubble.setX(xPosition);
    }
}
