/*
 * Click listener that forwards each tap to the walkthrough fragment's onBackClicked, which moves
 * the pager back one page from currentPage.
 */
package unnamed;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final WalkthroughFragment owner;

    private BackClickListener(WalkthroughFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(WalkthroughFragment owner) {
        return new BackClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onBackClicked(v);
    }
}
