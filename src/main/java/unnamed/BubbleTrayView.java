/*
 * A horizontally scrolling strip window that holds the bubbles while expanded, keeping them in
 * insertion order in a list and mapping each to its web view. showTray adds the window and moves
 * each bubble from its own window into the container. hideTray takes the bubbles out again and
 * removes the window, but keeps the list and the map. The controller switches scrolling on and off
 * and grows the window to full height while a bubble is dragged out.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class BubbleTrayView extends HorizontalScrollView {
    private Context context;
    private WindowManager windowManager;
    private ArrayList<LauncherBubbleView> bubbles = new ArrayList<LauncherBubbleView>();
    private HashMap<LauncherBubbleView, BubbleWebView> bubbleWebViews = new HashMap<LauncherBubbleView, BubbleWebView>();
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout container;
    /**
     * When false, both touch hooks return false without calling super, so the scroll view ignores
     * touches.
     */
    private boolean scrollEnabled = false;

    public BubbleTrayView(Context context, WindowManager wm) {
        super(context);
        windowManager = wm;
        this.context = context;

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSPARENT);

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.y = 0;
        // Starts as a short strip of height dimen66Int at the top; setFullHeight changes it.
        layoutParams.height = DisplayUtils.dimen66Int;
        this.container = new FrameLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)));
        // With splitting off, a multi-touch gesture goes to one child only, so two bubbles can't
        // be dragged at once.
        container.setMotionEventSplittingEnabled(false);
        setHorizontalScrollBarEnabled(false);
        addView(container);
        setLayoutParams(layoutParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent (MotionEvent ev){
        return scrollEnabled && super.onTouchEvent(ev);
    }

    public void addBubble(LauncherBubbleView bubble, BubbleWebView webView) {
        this.bubbles.add(bubble);
        bubbleWebViews.put(bubble, webView);
    }

    public BubbleWebView getWebView(LauncherBubbleView bubble) {
        return bubbleWebViews.get(bubble);
    }

    /**
     * A new current is chosen only when the removed bubble is current: its left neighbour, or the
     * right one if it was first. With [A, B, C], removing A gives B and removing C gives B;
     * removing the last bubble returns null.
     */
    public LauncherBubbleView removeBubble(LauncherBubbleView bubble, LauncherBubbleView current) {

        if (current.equals(bubble)) {
            int index = bubbles.indexOf(bubble);
            LauncherBubbleView first = bubbles.get(0);

            if (bubbles.size() > 1) {
                current = index > 0 ? bubbles.get(index - 1) : bubbles.get(index + 1);
            } else {
                current = first;
            }
        }

        bubble.removeAllViews();
        bubbles.remove(bubble);
        container.removeView(bubble);
        // remove returns the paired web view, which is destroyed along with the bubble.
        bubbleWebViews.remove(bubble).destroy();

        if(bubbles.size() == 0) {
            hideTray();
            current = null;
        } else {
            layoutBubbles();
        }
        return current;
    }

    /**
     * Destroys every web view and empties the list and the map, but leaves the tray window itself attached.
     */
    public void destroyAll() {
        for (LauncherBubbleView b : bubbles) {
            container.removeView(b);
            bubbleWebViews.get(b).destroy();
        }
        bubbles.clear();
        bubbleWebViews.clear();
    }

    /**
     * Bubbles leave the container but stay in the list and map, so showTray can add them back; the
     * window is removed only while it is shown.
     */
    public void hideTray() {
        for (LauncherBubbleView b : bubbles) {
            container.removeView(b);
        }

        if (isShown()) {
            windowManager.removeView(this);
        }
    }

    /**
     * Slot i lies at dimen5 + i·dimen60, and each step truncates because offset is an int.
     * position[] is updated too, so drops spring back to the new slot.
     */
    public void layoutBubbles() {
        int offset = (int) DisplayUtils.dimen5;
        for (LauncherBubbleView b : bubbles) {
            b.position[0] = offset;
            b.position[1] = 0;
            b.setBubblePosition(offset, 0);
            offset += DisplayUtils.dimen60;
        }
    }


    public void showTray() {
        // Acts only when the window is detached, so repeated calls don't add it twice; each bubble
        // leaves its own window first because a view can have only one parent.
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
            int offset = (int) DisplayUtils.dimen5;
            for (LauncherBubbleView b : bubbles) {
                if (b.getParent() != null) {
                    b.removeFromWindow();
                }
                container.addView(b);
                b.position[0] = offset;
                b.position[1] = 0;
                b.setBubblePosition(offset, 0);
                offset += DisplayUtils.dimen60;
            }
        }
    }

    public void setEnableScrolling(boolean enabled) {
            this.scrollEnabled = enabled;
    }

    /**
     * When not shown, only the params change, and they take effect on the next addView in
     * showTray.
     */
    public void setFullHeight(boolean enabled) {
        if (enabled) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = DisplayUtils.dimen66Int;
        }
        if (isShown()) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void resizeWebViews() {
        for (LauncherBubbleView b : bubbles) {
            bubbleWebViews.get(b).configureView();
        }
    }
}
