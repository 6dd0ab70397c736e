/*
 * Close target shown as its own overlay window near the bottom centre of the screen. The spring at
 * 0.0 holds it just below the bottom edge and at 1.0 at its end spot above it.
 * CloseBubbleSpringListener maps the values in between onto setX and setY, which move the window
 * through layoutParams. show makes it visible and springs to 1.0; hide springs back to 0.0, and
 * the listener sets it GONE once it rests there.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldevia.search.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class CloseBubbleView extends FrameLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Spring spring;
    float[] startPosition = new float[2];
    float[] endPosition = new float[2];

    public CloseBubbleView(final Context context, final WindowManager windowManager) {
        super(context);

        this.windowManager = windowManager;
        inflate(context, R.layout.close_bubble, this);

        layoutParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSPARENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        // The positions must exist before the start coordinates are copied into the window params
        // below.
        computePositions();

        final SpringConfig config = new SpringConfig(300.0, 30.0);

        final SpringSystem springSystem = SpringSystem.create();

        windowManager.addView(this, layoutParams);

        layoutParams.x = (int) startPosition[0];
        layoutParams.y = (int) startPosition[1];

        spring = springSystem.createSpring();
        spring.setSpringConfig(config);
        // Placed at 0.0 and at rest, and set before the listener is added, so nothing animates
        // until show.
        spring.setCurrentValue(0.0, true);
        spring.addListener(new CloseBubbleSpringListener(this));
        setVisibility(View.GONE);
    }

    /**
     * duration is in milliseconds, as Vibrator.vibrate takes it.
     */
    public void vibrate(final int duration) {
        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration);
    }

    public void hide() {
        spring.setEndValue(0.0);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        spring.setEndValue(1.0);
    }

    public void removeFromWindow() {
        windowManager.removeView(this);
    }

    @Override
    public void setX(float value) {
        // Writes window coordinates; while the view is hidden they are only stored.
        layoutParams.x = (int) value;
        if (isShown()) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public void setY(float value) {
        layoutParams.y = (int) value;
        if (isShown()) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public float getX() {
        return layoutParams.x;
    }

    @Override
    public float getY() {
        return layoutParams.y;
    }

    public void computePositions() {
        // Centres the target horizontally: with screenWidth 1080 and a width of 180, startX is 540
        // - 90 = 450. In portrait it ends dimen80 plus the system bars above the bottom and starts
        // that bar height below it. In landscape, x shifts left by the nav bar height and the
        // status bar height is used instead.
        int width = (int) DisplayUtils.dimen60;
        int startX = DisplayUtils.screenWidth / 2 - width / 2;

        if (DisplayUtils.isPortrait()) {
            endPosition[0] = startX;
            endPosition[1] = DisplayUtils.screenHeight - DisplayUtils.dimen80 - DisplayUtils.getSystemBarsHeight(getContext());

            startPosition[0] = startX;
            startPosition[1] = DisplayUtils.screenHeight + DisplayUtils.getSystemBarsHeight(getContext());
        } else {
            endPosition[0] = startX - DisplayUtils.getNavBarHeight(getContext());
            endPosition[1] = DisplayUtils.screenHeight - DisplayUtils.dimen80 - DisplayUtils.getStatusBarHeight(getContext());

            startPosition[0] = startX - DisplayUtils.getNavBarHeight(getContext());
            startPosition[1] = DisplayUtils.screenHeight + DisplayUtils.getStatusBarHeight(getContext());
        }
    }
}
