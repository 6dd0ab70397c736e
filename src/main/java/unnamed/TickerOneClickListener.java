/*
 * Click listener that sends each tap on the first walkthrough ticker to the fragment's
 * onTickerOneClicked, which jumps the pager straight to page 1.
 */
package unnamed;

import android.view.View;

final class TickerOneClickListener implements View.OnClickListener {

    private final WalkthroughFragment owner;

    private TickerOneClickListener(WalkthroughFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(WalkthroughFragment owner) {
        return new TickerOneClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onTickerOneClicked(v);
    }
}
