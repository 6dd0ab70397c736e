/*
 * Pager adapter backed by the owning fragment's pageFactories list: the count is the list size,
 * and each page is built fresh by the factory at that position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class TabPagerAdapter extends TabFragmentPagerAdapter {

    final TangramFragment owner;

    TabPagerAdapter(TangramFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        return owner.pageFactories.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return owner.pageFactories.size();
    }
}
