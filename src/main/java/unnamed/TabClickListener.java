/*
 * Click listener shared by the tab views: it finds the clicked view's index in the layout's tab
 * strip and moves the view pager to that page.
 */
package unnamed;

import android.view.View;

import com.raldevia.search.view.SlidingTabLayout;

/**
 * Selects the page that belongs to the clicked tab.
 */
public class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;

    public TabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }


    @Override
    public void onClick(View v) {
        // Matches by identity; a view that is not in the strip changes nothing.
        for (int i = 0; i < SlidingTabLayout.getTabStrip(layout).getChildCount(); i++) {
            if (v == SlidingTabLayout.getTabStrip(layout).getChildAt(i)) {
                SlidingTabLayout.getViewPager(layout).setCurrentItem(i);
                return;
            }
        }
    }
}
