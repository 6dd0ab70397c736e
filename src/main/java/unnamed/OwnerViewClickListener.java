package unnamed;

import android.view.View;

/**
 * Forwards a click to the fragment's confirm handler, passing the clicked view through
 * unchanged.
 */
final class OwnerViewClickListener implements View.OnClickListener {

  private final MoveTangramFragment owner;

  private OwnerViewClickListener(MoveTangramFragment fragment) {
    this.owner = fragment;
  }

  public static View.OnClickListener create(MoveTangramFragment owner) {
    return new OwnerViewClickListener(owner);
  }

  @Override
  public void onClick(View v) {
    owner.onConfirmClicked(v);
  }
}
