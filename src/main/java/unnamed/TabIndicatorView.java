/*
 * Horizontal row of tab title views that draws an underline beneath the selected tab.
 * updatePosition stores the selected index and scroll fraction and requests a redraw. onDraw then
 * places the line between the current tab and the next one according to that fraction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raldevia.search.R;

/**
 * A view that hosts tabs for navigation controls
 */
public class TabIndicatorView extends LinearLayout {
    private final Paint paint;
    /**
     * Line thickness, taken from DisplayUtils.dimen2.
     */
    private final int indicatorHeight;
    private int selectedIndex;
    private float positionOffset;

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so drawing must be switched on for the indicator
        // to appear.
        setWillNotDraw(false);
        indicatorHeight = (int) DisplayUtils.dimen2;
        paint = new Paint();
    }

    void updatePosition(int position, float positionOffset) {
        selectedIndex = position;
        this.positionOffset = positionOffset;
        invalidate(getLeft(), getTop(), getRight(), getBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();

        // Thick colored underline below the current selection
        if (getChildCount() > 0) {
            View selectedTitle = getChildAt(selectedIndex);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            // The last tab has no next one, so no blending happens there.
            if (positionOffset > 0f && selectedIndex < (getChildCount() - 1)) {
                View nextTitle = getChildAt(selectedIndex + 1);
                // Linear blend by the scroll fraction: an offset of 0.25, a current left of 0 and
                // a next left of 200 give 50.
                left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
            }

            paint.setColor(getResources().getColor(R.color.tab_sliding));
            // The line covers the bottom indicatorHeight pixels and is inset by dimen7 on both
            // sides.
            canvas.drawRect(left + DisplayUtils.dimen7, height - indicatorHeight, right - DisplayUtils.dimen7, height, paint);
        }
    }
}
