/*
 * Turns gestures on one bubble into BubbleController actions: drags move the bubble and reveal the
 * dismiss target, and taps expand the tray, switch the active bubble or collapse. onDown records
 * the bubble's position and the raw finger position that onScroll measures offsets from, so each
 * drag relies on its onDown.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

class BubbleGestureListener extends GestureDetector.SimpleOnGestureListener {
    private double startY;
    private double startX;
    final BubbleController controller;
    private LauncherBubbleView bubble;
    private double downRawX;
    private double downRawY;
    /**
     * True once the vibration has fired for the current visit to the dismiss area; leaving the
     * area resets it, so each entry vibrates once.
     */
    private boolean moved;

    public BubbleGestureListener(BubbleController bubbleController, LauncherBubbleView bubble) {
        super();
        controller = bubbleController;
        this.bubble = bubble;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        startX = bubble.getX();
        startY = bubble.getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        moved = false;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {

        // Offsets are taken from the down point in raw screen coordinates, not by summing distX
        // and distY, and are truncated to whole pixels.
        double offsetX = (int) (e2.getRawX() - downRawX);
        double offsetY = (int) (e2.getRawY() - downRawY);

        double x = startX + offsetX;
        double y = startY + offsetY;

        // Movement counts only past a combined 10 px: offsets (6, 5) move the bubble, (4, 5)
        // don't.
        if(Math.abs(offsetX) + Math.abs(offsetY) > 10) {
            if (controller.isNearDismiss(x, y)) {
                if (!moved) {
                    controller.dismissTarget.vibrate(70);
                    moved = true;
                }
            } else {
                moved = false;
            }

            if (controller.expanded) {
                // Dragging an expanded bubble vertically lifts it out of the strip: the tray goes
                // full height and stops scrolling, so the bubble can follow the finger.
                if (Math.abs(offsetY) > 10) {
                    controller.bubbleTray.setEnableScrolling(false);
                    controller.toolbar.hide();
                    controller.bubbleTray.setFullHeight(true);
                }
            } else {
                controller.showOverlay();
                // Saved so that toggleExpanded can return the bubble here after the tray closes.
                controller.lastPosition[0] = x;
                controller.lastPosition[1] = y;
            }

            controller.dismissTarget.show();

            bubble.setBubblePosition(x, y);
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (controller.expanded) {
            if (bubble.equals(controller.activeBubble)) {
                controller.toggleExpanded(bubble);
            } else {
                controller.activeBubble.setScaled(false);
                bubble.setScaled(true);
                controller.toolbar.show();
                controller.setActiveBubble(bubble);
            }
        } else {
            // Expands: the floating bubble leaves its window, and the tray is shown in a posted
            // runnable, which runs after the current touch handling on the main thread.
            controller.showOverlay();
            controller.bubbleTray.setEnableScrolling(true);
            controller.activeBubble.setCount(0);
            controller.activeBubble.removeFromWindow();
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() { public void run() { showTray(); } });
            controller.toolbar.show();
            controller.expanded = !controller.expanded;
        }

        return true;
    }

    final void showTray() {
        controller.bubbleTray.showTray();
    }
}
