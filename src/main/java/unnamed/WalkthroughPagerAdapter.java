/*
 * Supplies the walkthrough pager with seven pages: positions 0 to 5 each inflate their own layout,
 * and position 6 is an empty LinearLayout. Each page view is also its own key, so isViewFromObject
 * compares identity and destroyItem removes that same view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldevia.search.R;
import android.support.v4.view.PagerAdapter;

public class WalkthroughPagerAdapter extends PagerAdapter {

    final WalkthroughFragment fragment;

    public WalkthroughPagerAdapter(WalkthroughFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return 7;
    }

    /**
     * Positions run 0 to 6 as getCount allows. Each layout is inflated without attaching, so
     * addView below adds it exactly once.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout layout = null;
        if (position == 0) {
            layout = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.benefits_walkthrough_zero, container, false);
        }
        if (position == 1) {
            layout = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.benefits_walkthrough_one, container, false);
        }
        if (position == 2) {
            layout = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.benefits_walkthrough_two, container, false);
        }
        if (position == 3) {
            layout = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.benefits_walkthrough_three, container, false);
        }
        if (position == 4) {
            layout = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.benefits_walkthrough_four, container, false);
        }
        if (position == 5) {
            layout = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.benefits_walkthrough_five, container, false);
        }
        if (position == 6) {
            layout = new LinearLayout(fragment.getActivity());
        }
        // The added view is also what gets returned, so it is both the displayed page and the key
        // that destroyItem receives later.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every page that instantiateItem returns is a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
