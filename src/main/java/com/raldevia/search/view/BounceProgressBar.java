/*
 * Progress band that grows from one edge and is painted with a sliding gradient. showBar and
 * hideBar animate progress toward 1 or 0, and setProgressHeight stores each value and starts or
 * stops the shimmer. While animating is set, onDraw fills a rect of height times progress and asks
 * for the next frame. The static methods forward to private members from outside the instance.
 */
package com.raldevia.search.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.raldevia.search.R;

import unnamed.BounceProgressUpdateListener;
import unnamed.BounceProgressValueListener;

/**
 * Progress bar that grows in height and draws a moving gradient shimmer.
 */
public class BounceProgressBar extends View {
    private float progress = 0.0f;
    /**
     * When true, the band hangs from the top edge; when false, it rises from the bottom.
     */
    public boolean reversed = false;
    private boolean animating = false;
    private ValueAnimator progressAnimator;
    /**
     * Last fraction stored by updateFraction, from 0 to 1. onDraw shifts the gradient left by this
     * share of the width.
     */
    private float animatedFraction;
    private Paint paint;
    private ValueAnimator shimmerAnimator;

    private float rectLeft;
    private float rectTop;
    private float rectRight;
    private float rectBottom;

    private Matrix shaderMatrix;
    /**
     * Field initializers run after the View superclass constructor, so getResources is usable
     * here. The stops at 0.08 and 0.3 share the second color, which gives a flat stretch inside
     * the gradient.
     */
    private int[] gradientColors = //ARGB
            {
                    getResources().getColor(R.color.progress_bar),
                    getResources().getColor(R.color.progress_bar2),
                    getResources().getColor(R.color.progress_bar2),
                    getResources().getColor(R.color.progress_bar)
            };
    private float[] gradientStops = {0f, 0.08f, 0.3f, 1f};

    public BounceProgressBar(Context context) {
        super(context);
        initShimmer();
    }

    public BounceProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initShimmer();
    }

    public void showBar() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofFloat(progress, 1f);
        // Duration scales with the distance left: from progress 0.25 the bar takes 400 * 0.75 =
        // 300 ms to reach 1, and from 1 it takes 0 ms.
        int animationTime = (int)(400 * (1.0f - progress));
        progressAnimator.addUpdateListener(new BounceProgressValueListener(this));
        progressAnimator.setDuration(animationTime);
        progressAnimator.start();
        startShimmer();
    }

    public void hideBar() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofFloat(progress, 0f);
        // A full shrink takes 700 ms, scaled by the current progress, so shrinking from 0.5 takes
        // 350 ms.
        int animationTime = (int)(700 * progress);
        progressAnimator.addUpdateListener(new BounceProgressValueListener(this));
        progressAnimator.setDuration(animationTime);
        progressAnimator.start();
    }

    private void initShimmer() {
        shimmerAnimator = ValueAnimator.ofFloat(0f, 100f);
        shimmerAnimator.setDuration(750);
        shimmerAnimator.setStartDelay(250);
        shimmerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shimmerAnimator.addUpdateListener(BounceProgressUpdateListener.create(this));
    }

    private void updateFraction(ValueAnimator valueAnimator) {
        animatedFraction = valueAnimator.getAnimatedFraction();
    }

    private void stopShimmer() {
        animating = false;
        // pause and resume exist only from KitKat on. On older versions the animator is ended, and
        // startShimmer restarts it from the beginning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            shimmerAnimator.pause();
        } else {
            shimmerAnimator.end();
        }
    }

    private void startShimmer() {
        animating = true;
        invalidate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (shimmerAnimator.isPaused()) {
                shimmerAnimator.resume();
            }
            if (!shimmerAnimator.isStarted()) {
                shimmerAnimator.start();
            }
        } else {
            shimmerAnimator.start();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (animating) {
            float width = getWidth();
            float height = getHeight();

            // The paint and gradient are built on the first animated draw, when the width is
            // known, and are kept afterwards. The gradient therefore stays sized to that first
            // width.
            if (paint == null) {
                Shader shader = new LinearGradient(0, 0, width, 0, gradientColors, gradientStops, Shader.TileMode.REPEAT);
                paint = new Paint();
                shaderMatrix = new Matrix();
                paint.setShader(shader);
                shader.getLocalMatrix(shaderMatrix);
            }

            //Shift the gradient to the left by the shimmer fraction of the width
            shaderMatrix.setTranslate(-animatedFraction * width, 0);
            paint.getShader().setLocalMatrix(shaderMatrix);

            if (reversed) {
                rectLeft = 0f;
                rectTop = 0f;
                rectRight = width;
                // With a height of 40 and progress 0.25 the band is 10 pixels tall, spanning 0 to
                // 10 here or 30 to 40 in the branch below.
                rectBottom = height * progress;
            } else {
                rectLeft = 0f;
                rectTop = height * (1f - progress);
                rectRight = width;
                rectBottom = height;
            }
            canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, paint);
            // Invalidating the band, one pixel taller on each side, keeps onDraw running every
            // frame until animating turns false.
            invalidate((int)rectLeft, ((int)rectTop - 1), (int)rectRight, ((int)rectBottom + 1));
        }
    }

    private void setProgressHeight(float progress) {
        this.progress = progress;
        // A progress of exactly 0 stops the shimmer, so onDraw stops painting and redrawing; any
        // other value restarts it.
        if (progress == 0.0f) {
            stopShimmer();
        } else {
            startShimmer();
        }
    }

    public static void applyProgressHeight(BounceProgressBar view, float progress) {
        view.setProgressHeight(progress);
    }

    public static ValueAnimator getProgressAnimator(BounceProgressBar view) {
        return view.progressAnimator;
    }

    public static void updateFraction(BounceProgressBar view, ValueAnimator valueAnimator) {
        view.updateFraction(valueAnimator);
    }
}
