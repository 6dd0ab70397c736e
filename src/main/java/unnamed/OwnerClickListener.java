/*
 * Forwards a click to the owning MoveTangramFragment's cancel handler and passes the clicked view
 * through unchanged.
 */
package unnamed;

import android.view.View;

final class OwnerClickListener implements View.OnClickListener {

  private final MoveTangramFragment owner;

  private OwnerClickListener(MoveTangramFragment fragment) {
    this.owner = fragment;
  }

  public static View.OnClickListener create(MoveTangramFragment owner) {
    return new OwnerClickListener(owner);
  }

  @Override
  public void onClick(View v) {
    owner.onCancelClicked(v);
  }
}
