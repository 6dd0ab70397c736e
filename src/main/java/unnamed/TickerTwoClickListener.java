/*
 * Click listener that sends each tap on the second walkthrough ticker to the fragment's
 * onTickerTwoClicked, which jumps the pager straight to page 2.
 */
package unnamed;

import android.view.View;

final class TickerTwoClickListener implements View.OnClickListener {

    private final WalkthroughFragment owner;

    private TickerTwoClickListener(WalkthroughFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(WalkthroughFragment owner) {
        return new TickerTwoClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onTickerTwoClicked(v);
    }
}
