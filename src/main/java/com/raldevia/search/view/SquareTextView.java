package com.raldevia.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that measures normally and then grows the shorter side to match the longer, so its
 * measured size is always square.
 */
public class SquareTextView extends TextView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // For example, a measured 120 by 80 becomes 120 by 120; equal sides skip the second call,
        // and the result can exceed the limits in the measure specs.
        if (width != height) {
            // Square off to the larger of the two sides
            if (width > height) {
                setMeasuredDimension(width, width);
            } else {
                setMeasuredDimension(height, height);
            }
        }
    }

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
