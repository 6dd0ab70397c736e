/*
 * Floating toolbar window that hosts one active BubbleWebView at a time and slides between a top
 * offset and the bottom of the screen. The constructor adds it to the WindowManager hidden, with
 * its spring at 1.0. show makes it visible and drives the spring to 0.0, and ToolbarSpringListener
 * turns each spring value into a setY call, which moves the window through layoutParams. Both
 * button handlers use activeWebView, so setActiveWebView must run first. Tab moves from
 * NoteRepository keep the action icon current until removeFromWindow clears the subscription.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevia.search.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import rx.subscriptions.CompositeSubscription;

public class BubbleToolbar extends RelativeLayout {
    private TextView titleView;
    private TextView countView;
    private ImageView actionButton;
    private View shadowView;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private BubbleWebView activeWebView;

    private Spring spring;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BubbleToolbar(final Context context, final WindowManager windowManager) {
        super(context);

        inflate(context, R.layout.bubble_webview_toolbar, this);

        this.windowManager = windowManager;
        titleView = (TextView) findViewById(R.id.toolbarTitle);
        countView = (TextView) findViewById(R.id.viewCountToolbar);

        // Overlay window across the full width. FLAG_NOT_TOUCH_MODAL passes touches outside it to
        // the windows behind, and leaving out FLAG_NOT_FOCUSABLE lets the window take the key
        // focus that onKeyUp depends on.
        layoutParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGB_888);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        // This is the same top offset that ToolbarSpringListener maps spring value 0.0 to.
        layoutParams.y = DisplayUtils.dimen66Int;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

        setFocusable(true);
        setFocusableInTouchMode(true);

        final SpringConfig config = new SpringConfig(170.0, 20.0);

        spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(config);
        // 1.0 maps to screenHeight, the hidden position; it is set before the listener is added,
        // so no setY runs here.
        spring.setCurrentValue(1.0);
        spring.addListener(new ToolbarSpringListener(this));

        actionButton = (ImageView) findViewById(R.id.bubble_action_button);
        actionButton.setOnClickListener(view -> onActionButtonClicked(context, view));

        ImageView refreshBtn = (ImageView) findViewById(R.id.refreshButton);
        refreshBtn.setOnClickListener(view -> onRefreshClicked(context, view));

        shadowView = new View(context);

        LayoutParams shadowParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) DisplayUtils.dimen5);
        shadowParams.addRule(BELOW, R.id.bubbleToolbar);
        shadowView.setLayoutParams(shadowParams);
        shadowView.setBackgroundResource(R.drawable.dropshadow);

        addView(shadowView);

        // Added hidden. show makes it visible before animating.
        windowManager.addView(this, layoutParams);
        setVisibility(View.GONE);

        // Every moved tab goes to updateActionIcon, which acts only on the active tab.
        subscriptions.add(NoteRepository.tabMovedEvents.subscribe(webBar -> updateActionIcon((WebBar) webBar)));
    }

    private void onRefreshClicked(Context context, View view) {
        activeWebView.reload();
        Toast.makeText(context.getApplicationContext(), "Refreshed", Toast.LENGTH_LONG).show();
    }

    final void onActionButtonClicked(Context context, View view) {
        // Check state and fire events based on action

        final WebBar activeTab = activeWebView.tabState;
        final SelectableItemList parentGroup = activeTab.parent;

        // getSelectable is tested before the StackedSetBar type, so a selectable StackedSetBar
        // stacks. A non-selectable parent of any other type fires nothing, and a null parent
        // stacks without a toast or analytics event.
        if (parentGroup != null) {
            if (parentGroup.getSelectable()) {
                // stack
                NoteRepository.stackTabSubject.onNext(activeTab);
                Toast.makeText(context.getApplicationContext(), "Stacked", Toast.LENGTH_LONG).show();
                Analytics.trackEvent("bubble_stacked");
            } else if (parentGroup instanceof StackedSetBar) {
                // archive
                NoteRepository.archiveTabSubject.onNext(activeTab);
                Toast.makeText(context.getApplicationContext(), "Archived", Toast.LENGTH_LONG).show();
                Analytics.trackEvent("bubble_archived");
            }
        } else {
            NoteRepository.stackTabSubject.onNext(activeTab);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key down is never consumed; back is acted on only in onKeyUp.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandled = true;

        // Back fires BubbleBackEvents, and all other keys fall through. The toolbar is focusable
        // so that it receives these keys.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                BubbleBackEvents.backPressedSubject.onNext(true);
                break;
            default:
                isHandled = false;
        }
        return isHandled;
    }

    @Override
    public void setY(float value) {
        // Moves the window itself. While the view is hidden, y is only stored and takes effect
        // with the next update made while the view is shown.
        layoutParams.y = (int) value;
        if (isShown()) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public float getY() {
        return layoutParams.y;
    }

    /**
     * Children are removed before the view leaves the window manager, and tab changes are no longer followed.
     */
    public void removeFromWindow() {
        subscriptions.clear();
        removeAllViews();
        windowManager.removeView(this);
    }

    public BubbleWebView getActiveWebView() {
        return activeWebView;
    }

    public void setActiveWebView(BubbleWebView bubbleWebView) {
        // Keeps a single web view child: the previous one is deactivated and removed before the
        // new one is added.
        if (activeWebView != null) {
            activeWebView.setIsActive(false);
            removeView(activeWebView);
        }

        addView(bubbleWebView);
        bubbleWebView.configureView();
        bubbleWebView.setIsActive(true);

        setTitle(bubbleWebView.getTitle());

        activeWebView = bubbleWebView;
        // Keeps the drop shadow drawn over the newly added web view.
        shadowView.bringToFront();
        // Must follow the assignment above, since updateActionIcon acts only on the active web
        // view's tab.
        updateActionIcon(activeWebView.tabState);
    }

    public void hide() {
        try {
            setVisibility(View.GONE);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
        // The view is already GONE, so the spring's return to 1.0 only stores y, leaving the
        // window at the bottom for the next show.
        spring.setEndValue(1.0);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Focus lets the back key reach onKeyUp.
        requestFocus();
        spring.setEndValue(0.0);
    }

    public void refreshTitle() {
        setTitle(activeWebView.getTitle());
    }

    public void setTitle(final String title) {
        final int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleView.setText(truncateTitle(title, 65));
        } else {
            titleView.setText(truncateTitle(title, 28));
        }
    }

    public void setToolbarCount(final int count) {
        countView.setText(String.valueOf(count));
    }

    /**
     * Null or blank titles come back unchanged. A title longer than size - 3 keeps its first size
     * - 3 characters plus "...", making it exactly size long. With size 28, a 40-character title
     * becomes 25 characters and "...", and a 26-character title grows to 28. size must be at least
     * 3 for the insert index to be valid.
     */
    public static String truncateTitle(String title, final int size) {
        if (title != null && !title.trim().isEmpty()) {
            final StringBuffer titleBuffer = new StringBuffer(title);

            if (titleBuffer.length() > size - 3) {
                titleBuffer.insert(size - 3, "...");
                title = titleBuffer.substring(0, size);
            }
        }
        return title;
    }

    /**
     * Does nothing unless webBar is the active tab, or while no web view is active. The bookmark icon is used only for
     * StackedSetBar and TangramBar parents; every other case shows the stack icon.
     */
    public void updateActionIcon(final WebBar webBar) {
        final WebBar activeTab = activeWebView != null ? activeWebView.tabState : null;

        if (activeTab != null && webBar == activeTab) {
            final SelectableItemList parentGroup = activeTab.parent;

            if (parentGroup != null) {
                // Uses the same test order as onActionButtonClicked: selectable first, then the
                // parent's type.
                if (parentGroup.getSelectable()) {
                    actionButton.setImageResource(R.drawable.stack);
                } else if (parentGroup instanceof StackedSetBar) {
                    actionButton.setImageResource(R.drawable.bookmark);
                } else if (parentGroup instanceof TangramBar) {
                    actionButton.setImageResource(R.drawable.bookmark_icon);
                } else {
                    actionButton.setImageResource(R.drawable.stack);
                }
            } else {
                actionButton.setImageResource(R.drawable.stack);
            }
        }
    }
}
