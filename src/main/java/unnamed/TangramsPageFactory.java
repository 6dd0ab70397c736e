package unnamed;

import android.support.v4.app.Fragment;

/**
 * Page factory for the pager's third page, a TangramsFragment.
 */
class TangramsPageFactory implements PageFactory {

    @Override
    public Fragment createFragment() {
        return TangramsFragment.newInstance();
    }
}
