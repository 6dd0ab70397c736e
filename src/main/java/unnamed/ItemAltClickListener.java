package unnamed;

import android.view.View;

/**
 * Holds one TangramBar fixed at creation, so every click passes that same item to onFolderSelected.
 */
final class ItemAltClickListener implements View.OnClickListener {

  private final MoveTangramFragment owner;
  private final TangramBar item;

  private ItemAltClickListener(MoveTangramFragment owner,
      TangramBar item) {
    this.owner = owner;
    this.item = item;
  }

  public static View.OnClickListener create(MoveTangramFragment owner,
      TangramBar item) {
    return new ItemAltClickListener(owner, item);
  }

  @Override
  public void onClick(View v) {
    owner.onFolderSelected(item, v);
  }
}
