package unnamed;

import android.view.View;

/**
 * Holds one TangramBar fixed at creation, so every tap passes that same item to onFolderTapped.
 */
final class ItemClickListener implements View.OnClickListener {

  private final MoveTangramFragment owner;
  private final TangramBar item;

  private ItemClickListener(MoveTangramFragment owner,
      TangramBar item) {
    this.owner = owner;
    this.item = item;
  }

  public static View.OnClickListener create(MoveTangramFragment owner,
      TangramBar item) {
    return new ItemClickListener(owner, item);
  }

  @Override
  public void onClick(View v) {
    owner.onFolderTapped(item, v);
  }
}
