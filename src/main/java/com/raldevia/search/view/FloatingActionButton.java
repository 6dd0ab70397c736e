/*
 * Round image button whose background is a mutated gradient shape, tinted from two color state
 * lists, one for fill and one for border. Each constructor loads the lists and calls
 * setupBackground, which picks the pressed and active colors and installs the background.
 * drawableStateChanged then retints the shape for the current state. startPulse loops between the
 * two color pairs until stopPulse restores the state colors.
 */
package com.raldevia.search.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;

import com.raldevia.search.R;

import unnamed.ColorUtils;
import unnamed.FabAnimationUpdateListener;

/**
 * The circular action button that the app has.
 */
public class FloatingActionButton extends ImageButton {

    private ColorStateList fillColors;
    private ColorStateList strokeColors;
    private GradientDrawable gradientBackground;
    /**
     * Null while no pulse runs. startPulse only builds an animator when this is null, and
     * stopPulse sets it back to null.
     */
    ValueAnimator pulseAnimator;
    /**
     * Pressed-state and active-state colors, each falling back to its list's default color. The
     * pulse blends between the from and to pairs.
     */
    int fillColorFrom;
    int fillColorTo;
    int strokeColorFrom;
    int strokeColorTo;

    public FloatingActionButton(final Context context) {
        super(context);
        fillColors = getResources().getColorStateList(R.color.fab_light);
        strokeColors = getResources().getColorStateList(R.color.fab_border);
        setupBackground();
    }

    public FloatingActionButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        fillColors = getResources().getColorStateList(R.color.fab_light);
        strokeColors = getResources().getColorStateList(R.color.fab_border);
        setupBackground();
    }

    public FloatingActionButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        fillColors = getResources().getColorStateList(R.color.fab_light);
        strokeColors = getResources().getColorStateList(R.color.fab_border);
        setupBackground();
    }

    public void setupBackground() {

        int pressedAttr[] = { android.R.attr.state_pressed };
        fillColorFrom = fillColors.getColorForState(pressedAttr, fillColors.getDefaultColor());
        strokeColorFrom = strokeColors.getColorForState(pressedAttr, strokeColors.getDefaultColor());

        int activeAttr[] = { android.R.attr.state_active };
        fillColorTo = fillColors.getColorForState(activeAttr, fillColors.getDefaultColor());
        strokeColorTo = strokeColors.getColorForState(activeAttr, strokeColors.getDefaultColor());

        final Resources res = getResources();
        final boolean lollipopPlus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        final int backgroundResId = lollipopPlus
                ? R.drawable.com_shamanland_fab_circle_normal
                : R.drawable.com_shamanland_fab_normal;

        final Drawable backgroundDrawable = res.getDrawable(backgroundResId);

        // A two-layer drawable is read as a shadow in layer 0 and a fill in layer 1. Any other
        // layer count leaves gradientBackground unset.
        if (backgroundDrawable instanceof LayerDrawable) {
            final LayerDrawable layerDrawable = (LayerDrawable) backgroundDrawable;
            if (layerDrawable.getNumberOfLayers() == 2) {
                final Drawable shadowDrawable = layerDrawable.getDrawable(0);
                final Drawable fillDrawable = layerDrawable.getDrawable(1);

                // mutate gives this view its own drawable state, so changing the radius does not
                // alter other users of the same resource.
                if (shadowDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) shadowDrawable.mutate()).setGradientRadius(
                            computeGradientRadius(shadowDrawable, fillDrawable));
                }

                if (fillDrawable instanceof GradientDrawable) {
                    setGradientDrawable(fillDrawable);
                }
            }
        } else if (backgroundDrawable instanceof GradientDrawable) {
            setGradientDrawable(backgroundDrawable);
        }

        // setBackground exists only from Jelly Bean on, so older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(backgroundDrawable);
        } else {
            setBackground(backgroundDrawable);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(res.getDimension(R.dimen.floating_action_button_elevation));
        }
    }

    private void setGradientDrawable(final Drawable fillDrawable) {
        // This mutated fill shape is the one that all later tinting writes to.
        gradientBackground = (GradientDrawable) fillDrawable.mutate();
        gradientBackground.setColor(fillColors.getDefaultColor());
    }

    @Override protected void drawableStateChanged() {
        super.drawableStateChanged();

        // These checks skip calls made before setupBackground has run, such as drawable-state
        // changes during the superclass constructor.
        if (gradientBackground != null && fillColors != null) {
            final int[] state = getDrawableState();
            final int fillColor = fillColors.getColorForState(state, fillColors.getDefaultColor());
            gradientBackground.setColor(fillColor);

            final int strokeColor = strokeColors.getColorForState(state, strokeColors.getDefaultColor());
            gradientBackground.setStroke(1, strokeColor);
        }
    }

    /**
     * The radius is half of the fill width plus the shadow padding on both sides, and never less
     * than 1. A 56-pixel fill with 4 pixels of padding on each side gives (56 + 8) / 2 = 32. If no
     * padding is reported, the shadow part is 0; if either drawable is null, the result is 1.
     */
    protected static int computeGradientRadius(final Drawable backgroundDrawable, final Drawable fillDrawable) {
        if (backgroundDrawable != null && fillDrawable != null) {
            int shadowSize = 0;
            final Rect rect = new Rect();
            final int fillWidth = fillDrawable.getIntrinsicWidth();
            if (backgroundDrawable.getPadding(rect)) {
                shadowSize = rect.left + rect.right;
            }
            return Math.max(1, (fillWidth + shadowSize) / 2);
        }
        return 1;
    }

    public void startPulse() {
        if (pulseAnimator == null) {
            // Runs from 1 to 0 in 450 ms, reverses back, and repeats forever, so the colors keep
            // swinging between the two ends.
            pulseAnimator = ValueAnimator.ofFloat(1f, 0f);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.setDuration(450);
            pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.addUpdateListener(FabAnimationUpdateListener.create(this));

            pulseAnimator.start();
        }

    }

    /**
     * Blends each color pair by the animator's current value and writes a 1-pixel stroke. It needs
     * gradientBackground to have been set by setupBackground.
     */
    private void applyAnimatedColors(ValueAnimator valueAnimator)
    {
        final float animatedValue = (float)valueAnimator.getAnimatedValue();
        final int fillColor = ColorUtils.blendColors(fillColorTo, fillColorFrom, animatedValue);
        final int strokeColor = ColorUtils.blendColors(strokeColorTo, strokeColorFrom, animatedValue);
        gradientBackground.setColor(fillColor);
        gradientBackground.setStroke(1, strokeColor);
    }

    public void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }

        // Restores the colors for the current drawable state, as drawableStateChanged does, so the
        // button does not stay on a mid-pulse color.
        final int[] state = getDrawableState();
        final int fillColor = fillColors.getColorForState(state, fillColors.getDefaultColor());
        gradientBackground.setColor(fillColor);

        final int strokeColor = strokeColors.getColorForState(state, strokeColors.getDefaultColor());
        gradientBackground.setStroke(1, strokeColor);
    }

    public static void applyAnimatedColors(FloatingActionButton view, ValueAnimator valueAnimator)
    {
        view.applyAnimatedColors(valueAnimator);
    }
}
