/*
 * Click listener that forwards each tap to the fragment's onNextClicked, which moves forward one
 * page or ends the walkthrough on page 5.
 */
package unnamed;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    private final WalkthroughFragment owner;

    private NextClickListener(WalkthroughFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(WalkthroughFragment owner) {
        return new NextClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onNextClicked(v);
    }
}
