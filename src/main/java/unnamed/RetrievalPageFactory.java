/*
 * Page factory for the pager's first page, a RetrievalFragment.
 */
package unnamed;

import android.support.v4.app.Fragment;

class RetrievalPageFactory implements PageFactory {

    @Override
    public Fragment createFragment() {
        return RetrievalFragment.newInstance();
    }
}
