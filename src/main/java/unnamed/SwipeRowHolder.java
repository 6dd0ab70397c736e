/*
 * Bundles the views of one swipeable row so listeners can reach them without lookups:
 * SwipeToDeleteTouchListener moves swipeContent, fills undoContainer and plays feedback on
 * swipeButton, while click and scroll listeners pass the holder to WebBar. Every field is public
 * and set by other code, and stubInflated starts false.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldevia.search.view.ChattyHorizontalScrollView;
import com.raldevia.search.view.SquareImageView;

public class SwipeRowHolder {
    public FrameLayout undoContainer;
    public FrameLayout swipeButton;
    public LinearLayout imageRow;
    public RelativeLayout swipeContent;
    public LinearLayout infoRow;
    public SquareImageView thumbnailView;
    public ChattyHorizontalScrollView scrollView;
    public TextView titleView;
    public TextView subtitleView;
    public ViewStub underlineStub;
    public ViewStub imagesStub;
    public ViewStub noteStub;
    public View imagesView;
    public View leftArrow;
    public View underline;
    public View rightArrow;
    public boolean stubInflated = false;
    public TextView descriptionView;
    public LinearLayout noteView;
    public LinearLayout checkmark;
    public LinearLayout actionRow;


}
