/*
 * Click listener that sends each tap on the fifth walkthrough ticker to the fragment's
 * onTickerFiveClicked, which jumps the pager straight to page 5.
 */
package unnamed;

import android.view.View;

final class TickerFiveClickListener implements View.OnClickListener {

    private final WalkthroughFragment owner;

    private TickerFiveClickListener(WalkthroughFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(WalkthroughFragment owner) {
        return new TickerFiveClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onTickerFiveClicked(v);
    }
}
