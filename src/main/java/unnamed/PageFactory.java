package unnamed;

import android.support.v4.app.Fragment;

/**
 * Produces the fragment for one pager page in TangramFragment.
 */
interface PageFactory {
    Fragment createFragment();
}
