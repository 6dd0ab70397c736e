package unnamed;

import android.view.View;

/**
 * Sends taps on the cover view to onCoverClicked, which reveals the buttons.
 */
final class LastPageClickListener implements View.OnClickListener {

    private final WalkthroughFragment owner;

    private LastPageClickListener(WalkthroughFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(WalkthroughFragment owner) {
        return new LastPageClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onCoverClicked(v);
    }
}
