/*
 * A floating overlay bubble that adds itself to the WindowManager as an unfocusable window pinned
 * to the top-left of the screen. It shows a progress ring with an icon and a count badge. Three
 * Rebound springs share one tension and friction setting and drive x, y and scale. Spring
 * listeners call the overridden setX and setY. These write the window layout params rather than
 * View translation, and getX and getY read the same params back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldevia.search.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class LauncherBubbleView extends FrameLayout {
    private Context context;
    private WindowManager.LayoutParams windowParams;
    private WindowManager windowManager;
    private ProgressBar progressBar;
    private ImageView progressIcon;
    private TextView countView;
    public int[] position = new int[]{0, 0};
    private Spring yAnimator;
    private Spring xAnimator;
    private Spring scaleAnimator;
    private FrameLayout.LayoutParams containerParams;

    /**
     * position holds x and y in pixels, and each is truncated to int for the window. The
     * constructor calls addToWindow, so creating a bubble shows it at once.
     */
    public LauncherBubbleView(Context context, WindowManager windowManager, double[] position, int tension, int friction) {
        super(context);
        containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        inflate(context, R.layout.launcher_bubble, this);
        this.context = context;
        this.windowManager = windowManager;
        this.countView = (TextView)this.findViewById(R.id.view_count);
        this.progressBar = (ProgressBar)this.findViewById(R.id.circle_progress_bar);
        this.progressIcon = (ImageView)this.findViewById(R.id.circle_progress_bar_icon);
        // FLAG_NOT_FOCUSABLE passes key input on to the windows behind it. FLAG_LAYOUT_NO_LIMITS
        // lets the bubble go partly off screen. TRANSPARENT keeps the area outside the round
        // artwork see-through.
        this.windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);

        // With top-left gravity, x and y are absolute offsets from the screen's top-left corner,
        // the same values the springs animate.
        this.windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.windowParams.x = (int)position[0];
        this.windowParams.y = (int)position[1];

        SpringConfig config = new SpringConfig(tension, friction);
        SpringSystem springSystem = SpringSystem.create();
        xAnimator = springSystem.createSpring();
        xAnimator.setSpringConfig(config);
        // Passing true puts the spring at rest on the starting coordinate, so the bubble does not
        // animate in from zero.
        xAnimator.setCurrentValue(position[0], true);
        xAnimator.addListener(new XPositionListener(this));

        yAnimator = springSystem.createSpring();
        yAnimator.setSpringConfig(config);
        yAnimator.setCurrentValue(position[1], true);
        yAnimator.addListener(new YPositionUpdater(this));

        scaleAnimator = springSystem.createSpring();
        scaleAnimator.setSpringConfig(config);
        scaleAnimator.setCurrentValue(1.0);
        scaleAnimator.addListener(new ScaleUpdater(this));

        addToWindow();
    }

    /**
     * Only the end values change. Each spring then steps toward its target and reports every
     * intermediate value through its listener. For example, moving from x 0 to 300 calls setX
     * repeatedly with values climbing toward 300.
     */
    public void setBubblePosition(double x, double y) {
        xAnimator.setEndValue(x);
        yAnimator.setEndValue(y);
    }

    /**
     * The coordinate is always recorded, but the layout is pushed only while the view is shown,
     * because updateViewLayout needs an attached view.
     */
    @Override
    public void setX(float x) {
        this.windowParams.x = (int) x;

        if (isShown()) {
            // Inside a FrameLayout the bubble is positioned by margins. As a window of its own,
            // its parent is the window root rather than a FrameLayout, so the window params are
            // updated.
            if (getParent() instanceof FrameLayout)
            {
                containerParams.leftMargin = (int) x;
                this.setLayoutParams(containerParams);
            } else {
                windowManager.updateViewLayout(this, windowParams);
            }

        }
    }

    @Override
    public void setY(float y) {
        this.windowParams.y = (int) y;

        if (isShown()) {
            if (getParent() instanceof FrameLayout)
            {
                containerParams.topMargin = (int) y;
                this.setLayoutParams(containerParams);
            } else {
                windowManager.updateViewLayout(this, windowParams);
            }
        }
    }

    /**
     * This returns the window coordinate, not the View position plus translation, so callers and
     * the springs see the same value setX stored.
     */
    @Override
    public float getX() {
        return this.windowParams.x;
    }

    @Override
    public float getY() {
        return this.windowParams.y;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBarIcon(Bitmap bitmap) {
        progressIcon.setImageBitmap(bitmap);
        progressIcon.invalidate();
    }

    /**
     * A fresh copy of the ring background is loaded and tinted on each call, then installed as the
     * progress drawable.
     */
    public void setProgressBorderColor(int color) {
        Drawable pgrBack;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            pgrBack = getResources().getDrawable(R.drawable.circle_progress_background, context.getTheme());
        }
        else
        {
            pgrBack = getResources().getDrawable(R.drawable.circle_progress_background);
        }

        // The multiply value 1 scales red and green by zero and blue by 1/255. The drawable
        // therefore takes on essentially the add colour, e.g. Color.WHITE gives a white ring.
        pgrBack.setColorFilter(new LightingColorFilter(1, color));
        this.progressBar.setProgressDrawable(pgrBack);
    }

    /**
     * A null parent means the view is not attached, so there is nothing to remove. A
     * RuntimeException from the window manager is swallowed, so a repeated or racing removal does
     * not crash.
     */
    public void removeFromWindow() {
        if (this.getParent() != null) {
            try {
                this.windowManager.removeView(this);
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * The view must not already be attached here. The constructor has already added it once, so
     * call this again only after removeFromWindow.
     */
    public void addToWindow() {
        this.windowManager.addView(this, this.windowParams);
    }

    /**
     * Zero hides the badge entirely. Any other value, including a negative one, is shown as plain
     * text.
     */
    public void setCount(int count) {
        if (count == 0) {
            countView.setVisibility(GONE);
        } else {
            countView.setVisibility(VISIBLE);
            countView.setText(String.valueOf(count));
        }
    }

    /**
     * The scale spring's current value is set directly rather than its end value. Active bubbles
     * get a white ring and inactive ones a gray ring. A null Boolean fails on unboxing.
     */
    public void setScaled(Boolean active) {
        if (active) {
            scaleAnimator.setCurrentValue(1.0);
            this.setProgressBorderColor(Color.WHITE);
        } else {
            scaleAnimator.setCurrentValue(0.0);
            this.setProgressBorderColor(Color.GRAY);
        }
    }
}
