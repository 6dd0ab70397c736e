/*
 * Click listener that sends each tap on the fourth walkthrough ticker to the fragment's
 * onTickerFourClicked, which jumps the pager straight to page 4.
 */
package unnamed;

import android.view.View;

final class TickerFourClickListener implements View.OnClickListener {

    private final WalkthroughFragment owner;

    private TickerFourClickListener(WalkthroughFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(WalkthroughFragment owner) {
        return new TickerFourClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onTickerFourClicked(v);
    }
}
