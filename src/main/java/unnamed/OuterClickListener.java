/*
 * Click listener that passes the clicked view to StacksFragment.collapseView, so each click asks
 * the stacks screen to collapse that view.
 */
package unnamed;

import android.view.View;

final class OuterClickListener implements View.OnClickListener {
    private final StacksFragment owner;

    private OuterClickListener(StacksFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(final StacksFragment owner) {
        return new OuterClickListener(owner);
    }

    @Override
    public void onClick(View view1) {
        owner.collapseView(view1);
    }
}
