/*
 * Page factory for the pager's second page, a StacksFragment.
 */
package unnamed;

import android.support.v4.app.Fragment;

class StacksPageFactory implements PageFactory {

    @Override
    public Fragment createFragment() {
        return StacksFragment.newInstance();
    }
}
