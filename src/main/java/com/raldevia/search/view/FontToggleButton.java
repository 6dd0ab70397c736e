/*
 * Custom switch for small or large text, drawn from four bitmaps. The flag lives in DisplayUtils,
 * not in the view. onClick flips the flag through DisplayUtils.setLargeFont, animates thumbX to
 * the matching end and shows a single reused toast. release frees the bitmaps and stops the
 * animation.
 */
package com.raldevia.search.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.raldevia.search.R;

import unnamed.DisplayUtils;
import unnamed.FontToggleAnimationListener;

/**
 * View that represents the small/large font toggle button
 */
public class FontToggleButton extends View implements View.OnClickListener {

    private final Paint paint;
    private final Bitmap buttonBitmap;
    private final Bitmap barBitmap;
    private final Bitmap bigATextBitmap;
    private final Bitmap smallATextBitmap;
    private ValueAnimator animator;
    private float thumbX;
    private Toast toast;

    public FontToggleButton(Context context, AttributeSet attr) {
        super(context, attr);
        paint = new Paint();
        Resources resources = getResources();
        barBitmap = BitmapFactory.decodeResource(resources, R.drawable.bar);
        smallATextBitmap = BitmapFactory.decodeResource(resources, R.drawable.small_a);
        bigATextBitmap = BitmapFactory.decodeResource(resources, R.drawable.big_a);
        buttonBitmap = BitmapFactory.decodeResource(resources, R.drawable.button);

        // Large font puts the thumb at dimen32 and small font at dimen16, the same targets onClick
        // animates to.
        thumbX = DisplayUtils.largeFont ? DisplayUtils.dimen32: DisplayUtils.dimen16;
        setOnClickListener(this);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        int height = canvas.getHeight();
        canvas.drawBitmap(barBitmap, DisplayUtils.dimen19, (height - barBitmap.getHeight()) /2, paint);
        canvas.drawBitmap(smallATextBitmap, DisplayUtils.dimen7, (height - smallATextBitmap.getHeight()) /2, paint);
        canvas.drawBitmap(bigATextBitmap, DisplayUtils.dimen57, (height - bigATextBitmap.getHeight()) /2, paint);
        canvas.drawBitmap(buttonBitmap, thumbX, (height - buttonBitmap.getHeight()) /2, paint);
    }

    @Override
    public void onClick(View v) {
        // The current value is read from DisplayUtils on each click, so a change made elsewhere is
        // picked up here.
        boolean largeFont = !DisplayUtils.largeFont;
        DisplayUtils.setLargeFont(largeFont, getContext());

        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current thumbX lets a second click mid-slide turn the thumb around.
        animator = ValueAnimator.ofFloat(thumbX, largeFont ? DisplayUtils.dimen32: DisplayUtils.dimen16);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new FontToggleAnimationListener(this));
        animator.start();

        String toasted = (largeFont? "Large" : "Small") + " font saved!";
        // Reusing one toast replaces its text instead of queueing a new toast on each click.
        if (toast == null) {
            toast = Toast.makeText(getContext(), toasted, Toast.LENGTH_SHORT);
        } else {
            toast.setText(toasted);
        }
        toast.show();
    }

    public static float setThumbPosition(FontToggleButton view, float thumbX) {
        view.thumbX = thumbX;
        return thumbX;
    }

    /**
     * Recycled bitmaps cannot be drawn, so the view must not draw again after this call.
     */
    public void release()
    {
        barBitmap.recycle();
        smallATextBitmap.recycle();
        bigATextBitmap.recycle();
        buttonBitmap.recycle();

        if (animator != null) {
            animator.cancel();
        }
        toast = null;
    }
}
