/*
 * Custom switch that draws the ad-blocking on/off control from four bitmaps and slides a thumb
 * between two positions. The constructor reads the saved setting to choose the thumb bitmap and
 * its start position. onClick flips the setting, stores it and animates thumbX, and onDraw paints
 * the bar, both labels and the thumb at thumbX. The static setThumbPosition lets code outside the
 * class move the thumb.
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

import unnamed.AdBlockPreferences;
import unnamed.AdHostFilter;
import unnamed.AdblockToggleUpdateListener;
import unnamed.DisplayUtils;

/**
 * View the represents the on/off button for adblock
 */
public class AdblockToggleButton extends View implements View.OnClickListener {

    private final Paint paint;
    private Bitmap buttonBitmap;
    private final Bitmap barBitmap;
    private final Bitmap offTextBitmap;
    private final Bitmap onTextBitmap;
    private ValueAnimator animator;
    private float thumbX;
    private boolean enabled;

    public AdblockToggleButton(Context context, AttributeSet attr) {
        super(context, attr);
        paint = new Paint();
        Resources resources = getResources();
        barBitmap = BitmapFactory.decodeResource(resources, R.drawable.bar);
        offTextBitmap = BitmapFactory.decodeResource(resources, R.drawable.off_text);
        onTextBitmap = BitmapFactory.decodeResource(resources, R.drawable.on_text);
        enabled = AdBlockPreferences.readBlockAds(context);
        if (enabled) {
            buttonBitmap = BitmapFactory.decodeResource(resources, R.drawable.button);
        } else {
            buttonBitmap = BitmapFactory.decodeResource(resources, R.drawable.button_off);
        }
        // When on, the thumb rests at dimen32; when off, at dimen16. onClick animates to the same
        // two targets.
        thumbX = enabled ? DisplayUtils.dimen32: DisplayUtils.dimen16;

        setOnClickListener(this);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        int height = canvas.getHeight();
        // Each bitmap is centred vertically with integer division: a 48-pixel canvas and a
        // 20-pixel bitmap give a top of (48 - 20) / 2 = 14.
        canvas.drawBitmap(barBitmap, DisplayUtils.dimen19, (height - barBitmap.getHeight()) /2, paint);
        canvas.drawBitmap(offTextBitmap, 0, (height - offTextBitmap.getHeight()) /2, paint);
        canvas.drawBitmap(onTextBitmap, DisplayUtils.dimen57, (height - onTextBitmap.getHeight()) /2, paint);
        canvas.drawBitmap(buttonBitmap, thumbX, (height - buttonBitmap.getHeight()) /2, paint);
    }

    @Override
    public void onClick(View v) {
        if (enabled) {
            Toast.makeText(getContext(),"Adblock is now off", Toast.LENGTH_SHORT).show();
            buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_off);
            AdBlockPreferences.writeBlockAds(false, getContext().getApplicationContext());
            enabled = false;
        } else {
            Toast.makeText(getContext(),"Adblock is now on", Toast.LENGTH_SHORT).show();
            buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button);
            // Enabling blocking starts an asynchronous host load only when the host list is
            // missing or holds fewer than 100 entries, so a list that is already loaded is not
            // fetched again.
            if (AdHostFilter.getAdHosts() == null || AdHostFilter.getAdHosts().size() < 100) {
                AdHostFilter.loadHostsAsync(getContext().getApplicationContext());
            }
            AdBlockPreferences.writeBlockAds(true, getContext());
            enabled = true;
        }

        // Cancelling the running animator keeps two animators from writing thumbX at once. The new
        // one starts from the current thumbX, so a click mid-slide turns the thumb around from
        // where it is.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(thumbX, enabled ? DisplayUtils.dimen32: DisplayUtils.dimen16);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new AdblockToggleUpdateListener(this));
        animator.start();
    }

    /**
     * Only stores and returns the position and does not invalidate, so the caller must trigger a
     * redraw for the change to show.
     */
    public static float setThumbPosition(AdblockToggleButton view, float thumbX) {
        view.thumbX = thumbX;
        return thumbX;
    }
}
