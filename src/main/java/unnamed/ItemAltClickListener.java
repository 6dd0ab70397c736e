package unnamed;

import android.view.View;

/**
 * Holds one WebBar fixed at creation, so every click passes that same item to onFolderSelected.
 */
final class ItemAltClickListener implements View.OnClickListener {

  private final MoveTangramFragment owner;
  private final WebBar item;

  private ItemAltClickListener(MoveTangramFragment owner,
      WebBar item) {
    this.owner = owner;
    this.item = item;
  }

  public static View.OnClickListener create(MoveTangramFragment owner,
      WebBar item) {
    return new ItemAltClickListener(owner, item);
  }

  @Override
  public void onClick(View v) {
    owner.onFolderSelected(item, v);
  }
}
