/*
 * Click listener that sends each tap on the third walkthrough ticker to the fragment's
 * onTickerThreeClicked, which jumps the pager straight to page 3.
 */
package unnamed;

import android.view.View;

final class TickerThreeClickListener implements View.OnClickListener {

    private final WalkthroughFragment owner;

    private TickerThreeClickListener(WalkthroughFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(WalkthroughFragment owner) {
        return new TickerThreeClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onTickerThreeClicked(v);
    }
}
