/*
 * Horizontal scroll view that forwards scroll offsets to one optional listener.
 * setOnScrollChangedListener replaces any earlier listener, and null means no callbacks.
 */
package com.raldevia.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import unnamed.LayoutBoundsListener;

/**
 * A horizontal scrollview with a listener for scroll changed
 */
public class ChattyHorizontalScrollView extends HorizontalScrollView {
    private LayoutBoundsListener scrollListener;

    public ChattyHorizontalScrollView(Context context) {
        super(context);
    }

    public ChattyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChattyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void onScrollChanged(int x, int y, int oldX, int oldY)
    {
        if (scrollListener != null) {
            // The listener hears about the change before the superclass handles it.
            scrollListener.onScrollChanged(x, y, oldX, oldY);
        }

        super.onScrollChanged(x, y, oldX, oldY);
    }

    public void setOnScrollChangedListener(LayoutBoundsListener listener)
    {
        scrollListener = listener;
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        if (scrollListener != null)
            scrollListener.onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }
}
