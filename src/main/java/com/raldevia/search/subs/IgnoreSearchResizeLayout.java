/*
 * Frame layout that switches between normal measuring and a square based on its last laid-out
 * width. The constructor subscribes to overlay-shown events through a consumer bound to this view.
 * The static setResizeIgnored flips the defaultSizing flag, which onMeasure and onSizeChanged
 * read. Detaching the view ends the subscription.
 */
package com.raldevia.search.subs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AppEvents;
import rx.subscriptions.CompositeSubscription;
import unnamed.ResizeLayoutConsumer;

/**
 * FrameLayout subclass that measures as a square based on its width while
 * search resizing is ignored, and measures normally otherwise.
 */
public class IgnoreSearchResizeLayout extends FrameLayout {
    private boolean defaultSizing = true;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public IgnoreSearchResizeLayout(Context context) {
        this(context, null);
    }

    public IgnoreSearchResizeLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);

    }

    public IgnoreSearchResizeLayout(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        // The subscription is kept in subscriptions so onDetachedFromWindow can release it along
        // with the view.
        subscriptions.add(AppEvents.overlayShownEvents.subscribe(ResizeLayoutConsumer.create(this)));
    }

    /**
     * When ignoring is switched off, a new layout pass is requested. requestLayout only schedules
     * that pass, so the flag set on the next line is already true when measuring runs.
     */
    private void applyResizeIgnored(Boolean toIgnoreSearch) {
        if (!toIgnoreSearch) {
            requestLayout();
        }
        defaultSizing = !toIgnoreSearch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (defaultSizing) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Uses the width from the last layout rather than the measure spec, so a view laid out
            // 300 pixels wide measures 300 by 300 whatever the parent offers.
            setMeasuredDimension(getWidth(), getWidth());
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (defaultSizing) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.clear();
        subscriptions.unsubscribe();
    }

    public static void setResizeIgnored(IgnoreSearchResizeLayout layout, Boolean toIgnoreSearch) {
        layout.applyResizeIgnored(toIgnoreSearch);
    }
}
