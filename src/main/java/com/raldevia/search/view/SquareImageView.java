package com.raldevia.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that, with squareMode set, lets the normal measure pass run and then replaces the
 * width with the measured height, so the view is square and its side follows the height.
 */
public class SquareImageView extends ImageView {
    /**
     * Off by default; a change takes effect on the next measure pass.
     */
    public boolean squareMode = false;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (squareMode) {
            int height = getMeasuredHeight();
            setMeasuredDimension(height, height);
        }
    }
}
