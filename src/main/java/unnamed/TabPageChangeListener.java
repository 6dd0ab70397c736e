package unnamed;

import com.raldevia.search.view.SlidingTabLayout;
import android.support.v4.view.ViewPager;

/**
 * Implementation of page change listener for ViewPager
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private int scrollState;
    public int position;
    final SlidingTabLayout layout;

    public TabPageChangeListener(SlidingTabLayout layout) {
        this.layout = layout;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabCount = SlidingTabLayout.getTabStrip(layout).getChildCount();
        // Offsets are ignored while the strip has no tabs or the pager reports an index outside
        // them.
        if (tabCount != 0 && position >= 0 && position < tabCount) {
            SlidingTabLayout.getTabStrip(layout).updatePosition(position, positionOffset);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Remembered so that selection can tell whether the pager is idle.
        scrollState = state;
    }

    @Override
    public void onPageSelected(int position) {
        // only move the indicator directly while the pager is idle
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            SlidingTabLayout.getTabStrip(layout).updatePosition(position, 0f);
            Analytics.trackTabScreen(position);
        }
        // send a message to up any listeners that the user selected a tab
        AppEvents.pageSelectedSubject.onNext(position);
        // Holds the last selected page. It is recorded even when the indicator was not moved.
        this.position = position;
    }
}
