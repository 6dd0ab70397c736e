/*
 * Runs a set of floating bubbles, each tied to a web view. The constructor adds a full-screen
 * overlay window, hidden and undimmed, creates the dismiss target, tray and toolbar, and
 * subscribes to back presses. addBubble builds a bubble and its BubbleWebView and registers the
 * pair in the tray. It publishes tab and group entries to the SearchManager relays, NoteRepository
 * and WebBarLoader, and routes the bubble's touches through handleTouch and a per-bubble
 * BubbleGestureListener. That listener reads and writes the expanded, activeBubble, lastPosition,
 * dismissTarget, bubbleTray and toolbar fields directly. When collapsed, the active bubble floats
 * in its own window; when expanded, the bubbles sit in the tray and the toolbar shows the active
 * bubble's web view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldevia.search.bubbles.LinkLauncherService;
import com.facebook.rebound.SpringUtil;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BubbleController {
    /**
     * Pixel inset from DisplayUtils.dimen10, truncated to int; start positions use it to push
     * bubbles partly past a screen edge.
     */
    private static final int margin = (int) DisplayUtils.dimen10;
    /**
     * True while bubbles are shown in the tray; BubbleGestureListener sets it on expand and
     * toggleExpanded clears it.
     */
    public boolean expanded = false;
    private Context context;
    private WindowManager windowManager;
    /**
     * Full-screen TYPE_PHONE window with FLAG_DIM_BEHIND; showOverlay and hideOverlay switch its
     * dimAmount between 0.5 and 0 rather than re-adding it.
     */
    private final FrameLayout overlay;
    private WindowManager.LayoutParams overlayParams;
    CloseBubbleView dismissTarget;
    BubbleTrayView bubbleTray;
    public BubbleToolbar toolbar;
    LauncherBubbleView activeBubble;
    private int bubbleCount = 0;
    /**
     * Where a collapsed bubble returns to; the gesture listener writes into this array while a
     * collapsed bubble is dragged, and addBubble makes it the same array as startPosition.
     */
    double[] lastPosition = new double[2];
    private CompositeSubscription bus = new CompositeSubscription();
    private double[] startPosition = new double[2];

    public BubbleController(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        overlay = new FrameLayout(context);
        overlay.setVisibility(View.GONE);
        overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT);
        overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Dimming stays off until showOverlay raises dimAmount, so adding the window here doesn't
        // darken the screen.
        this.overlayParams.dimAmount = 0f;

        windowManager.addView(overlay, overlayParams);

        dismissTarget = new CloseBubbleView(context, windowManager);
        bubbleTray = new BubbleTrayView(context, windowManager);
        toolbar = new BubbleToolbar(context, windowManager);
        // The subscription is kept in bus so that shutdown's bus.clear() unsubscribes it; the
        // emitted value is cast to Boolean, but handleBackPress doesn't read it.
        bus.add(BubbleBackEvents.backPressedSubject
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleBackPress((Boolean)o);
                    }
                }));
    }

    /**
     * Does nothing while collapsed; when expanded, back first walks the toolbar's active web view
     * history and only collapses once there is nothing to go back to.
     */
    public void handleBackPress(Boolean aBoolean) {
        final BubbleWebView webView = toolbar.getActiveWebView();
        if (expanded) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                toggleExpanded(null);
            }
        }
    }

    /**
     * Group that new tabs are filed under; a new group is created only when set differs from the
     * last group's title, so sets a, a, b, a give three groups, not two.
     */
    private RealmWebBarGroup groupedSet = null;

    public void addBubble(final String url, final String set, int tension, int friction) {
        // Counted before anything else, so the count badge and the toolbar show the new total.
        bubbleCount++;
        // Must run before setActiveBubble below, since computeStartPosition reads and detaches the
        // previous active bubble.
        startPosition = computeStartPosition();
        lastPosition = startPosition;
        final LauncherBubbleView bubble = new LauncherBubbleView(context,
                windowManager, startPosition, tension, friction);

        final BubbleWebView webView = new BubbleWebView(context);

        // The first bubble is moved back by margin, which cancels the +margin in
        // computeStartPosition, so its x ends at screenWidth - dimen80. Later bubbles start where
        // the previous active bubble was.
        if (activeBubble == null) {
            bubble.setBubblePosition(bubble.getX() - margin, bubble.getY());
        } else {
            bubble.setBubblePosition(activeBubble.getX(), activeBubble.getY());
        }
        // Registering in the tray first lets setActiveBubble find this web view; openUrl must come
        // before webView.tabState is read below, because openUrl creates that state.
        bubbleTray.addBubble(bubble, webView);
        webView.openUrl(bubble, url, toolbar);
        bubble.setCount(bubbleCount);
        bubble.setScaled(true);
        setActiveBubble(bubble);
        toolbar.setToolbarCount(bubbleCount);

        if (groupedSet == null || !groupedSet.groupHeaderTitle.equals(set)) {
            DebugLog.log("creating grouped set with name " + set);
            groupedSet = new RealmWebBarGroup();
            groupedSet.groupHeaderTitle = set;
            SearchManager.listRelay.onNext(groupedSet);
        }

        final WebBar webBar = webView.tabState;
        SearchManager.webBarRelay.onNext(new TabEntryWithGroup(webBar, groupedSet, 0));
        // A failing put is logged and skipped, so the rest of the setup, including the touch
        // listener, still runs.
        try {
            NoteRepository.webBarsByModel.put(webBar.model, webBar);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        WebBarLoader.upgradeSubject.onNext(new NamedHostEntry(webBar));

        // Each bubble gets its own listener and detector, so drag start positions aren't shared
        // between bubbles.
        final BubbleGestureListener gestureListener = new BubbleGestureListener(this, bubble);
        final GestureDetector gestureDetector = new GestureDetector(context, gestureListener);
        bubble.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(bubble, gestureDetector, v, event);
            }
        });
    }

    /**
     * Handles drop and cancel itself, then always passes the event to the gesture detector, so on
     * ACTION_UP this drop logic runs before onSingleTapUp. The return value is whatever the
     * detector returns.
     */
    private boolean handleTouch(LauncherBubbleView bubble, GestureDetector gestureDetector, View v, MotionEvent event) {
        boolean handled = true;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismissTarget.hide();

            // Expanded drop: restores the toolbar and the short, scrollable tray, then either
            // removes the bubble if it lands on the dismiss target or springs it back to its tray
            // slot in position[].
            if (expanded) {
                toolbar.show();
                bubbleTray.setFullHeight(false);
                bubbleTray.setEnableScrolling(true);
                if (isNearDismiss(bubble.getX(), bubble.getY())) {
                    // Removal picks a neighbour as the new active bubble; null means the tray is
                    // now empty, so everything is shut down.
                    bubbleCount--;
                    LauncherBubbleView newActive = bubbleTray.removeBubble(bubble, activeBubble);
                    if (newActive == null) {
                        shutdown();
                    } else {
                        setActiveBubble(newActive);
                    }
                    toolbar.setToolbarCount(bubbleCount);
                    activeBubble.setScaled(true);
                    toolbar.show();
                } else {
                    bubble.setBubblePosition(bubble.position[0], bubble.position[1]);
                }
            } else {
                // Collapsed drop: undims, disables tray scrolling, and either shuts everything
                // down or snaps the bubble to the nearest side edge within the vertical range.
                hideOverlay();
                bubbleTray.setEnableScrolling(false);
                if (isNearDismiss(bubble.getX(), bubble.getY())) {
                    shutdown();
                } else {
                    bubble.setBubblePosition(clampX(bubble.getX()), clampY(bubble.getY()));
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture only resets an expanded bubble to its slot; a collapsed one
            // stays where the drag left it.
            if (expanded) {
                bubble.setBubblePosition(bubble.position[0], bubble.position[1]);
            }
        }

        if (!gestureDetector.onTouchEvent(event)) {
            handled = false;
        }
        return handled;
    }

    /**
     * Order matters at the end: hideOverlay calls updateViewLayout, which needs the overlay still
     * attached, so it runs before removeView; the service is stopped last.
     */
    public void shutdown() {
        dismissTarget.removeFromWindow();
        bubbleTray.destroyAll();
        bubbleCount = 0;

        activeBubble.removeFromWindow();
        toolbar.removeFromWindow();

        bus.clear();

        hideOverlay();
        windowManager.removeView(overlay);
        Intent i = new Intent(context, LinkLauncherService.class);
        context.stopService(i);
    }

    /**
     * Tests a square of half-size dimen48 around the dismiss target, with the target's x shifted
     * by the tray's scroll offset; the bounds are strict. With dimen48 at 100, the target at (500,
     * 1500) and no scroll, x must lie in (400, 600) and y in (1400, 1600).
     */
    final boolean isNearDismiss(double x, double y) {
        double dismissTargetX = dismissTarget.getX() + bubbleTray.getScrollX();
        if ((x > dismissTargetX - DisplayUtils.dimen48 && x < dismissTargetX + DisplayUtils.dimen48)
                && (y > dismissTarget.getY() - DisplayUtils.dimen48 && y < dismissTarget.getY() + DisplayUtils.dimen48))
        {
            return true;
        } else return false;
    }

    final void showOverlay() {
        overlay.setVisibility(View.VISIBLE);
        overlayParams.dimAmount = 0.5f;
        windowManager.updateViewLayout(overlay, overlayParams);
    }

    public void hideOverlay() {
        overlayParams.dimAmount = 0f;
        windowManager.updateViewLayout(overlay, overlayParams);
        overlay.setVisibility(View.GONE);
    }

    /**
     * Only collapses; when already collapsed it does nothing, because expanding is done by the
     * gesture listener. A null bubble means the active one, which is put back in its own window at
     * lastPosition, snapped to an edge.
     */
    public void toggleExpanded(LauncherBubbleView bubble) {
        if (expanded) {
            hideOverlay();
            bubbleTray.hideTray();
            if (bubble == null) {
                bubble = activeBubble;
            }
            bubble.addToWindow();
            bubble.setCount(bubbleCount);
            toolbar.hide();
            bubble.setBubblePosition(clampX(lastPosition[0]), clampY(lastPosition[1]));
            expanded = !expanded;
        }
    }

    // Snaps x to the left or right screen edge, whichever is closer
    private double clampX(double x) {
        int chatHeadWidth = activeBubble.getWidth();
        // Compares the bubble's centre with the screen's middle. With screenWidth 1080 and width
        // 160, x 300 gives centre 380 < 540, so 0. x 700 gives 920 in portrait; in landscape the
        // navigation bar height is also subtracted.
        if (x + chatHeadWidth / 2 < DisplayUtils.screenWidth / 2) {
            return 0;
        } else if(DisplayUtils.isPortrait()) {
            return DisplayUtils.screenWidth - chatHeadWidth;
        } else {
            return DisplayUtils.screenWidth - chatHeadWidth - DisplayUtils.getNavBarHeight(context);
        }
    }

    /**
     * Keeps y between 0 and screenHeight - dimen80, so a y past the bottom limit is pulled back to
     * it; the result passes through float before widening to double.
     */
    private double clampY(double y) {
        float chatHeadOffset = DisplayUtils.dimen80;
        return (float) SpringUtil.clamp(y, 0, DisplayUtils.screenHeight - chatHeadOffset);
    }

    /**
     * With no active bubble, it starts at the right edge, vertically centred: x = screenWidth -
     * dimen80 + margin. Otherwise it detaches and unscales the old active bubble and clears its
     * count, so only the newest bubble floats. The new bubble goes to -margin if the old one was
     * on the left half, else to the old x + margin.
     */
    private double[] computeStartPosition() {
        double[] pos = new double[2];
        if (activeBubble == null) {
            float chatHeadOffset = DisplayUtils.dimen80;
            pos[0] = DisplayUtils.screenWidth - chatHeadOffset + margin;
            pos[1] = DisplayUtils.screenHeight / 2 - chatHeadOffset / 2;
        } else {
            activeBubble.setScaled(false);
            activeBubble.removeFromWindow();
            activeBubble.setCount(0);
            pos[0] = activeBubble.getX() < DisplayUtils.screenWidth / 2 ? -margin : activeBubble.getX() + margin;
            pos[1] = activeBubble.getY();
        }
        return pos;
    }

    /**
     * Re-snaps the floating bubble only when collapsed and in portrait, then refreshes the toolbar
     * title, the dismiss target positions and the web view heights.
     */
    public void refreshLayout() {
        if (!expanded && DisplayUtils.isPortrait()){
            activeBubble.setBubblePosition(clampX(activeBubble.getX()), clampY(activeBubble.getY()));
        }
        toolbar.refreshTitle();
        dismissTarget.computePositions();
        bubbleTray.resizeWebViews();
    }

    /**
     * The bubble must already be registered in the tray, otherwise the lookup gives the toolbar
     * null.
     */
    void setActiveBubble(LauncherBubbleView newActive) {
        activeBubble = newActive;
        toolbar.setActiveWebView(bubbleTray.getWebView(activeBubble));
    }
}
