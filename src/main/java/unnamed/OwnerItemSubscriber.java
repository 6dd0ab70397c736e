package unnamed;

import rx.functions.Action1;

final class OwnerItemSubscriber implements Action1 {

  private final MoveTangramFragment owner;

  private OwnerItemSubscriber(MoveTangramFragment fragment) {
    this.owner = fragment;
  }

  public static Action1 create(MoveTangramFragment owner) {
    return new OwnerItemSubscriber(owner);
  }

  @Override
  public void call(Object o) {
    // Casts each emitted item to TangramBar; an item of any other type throws ClassCastException.
    owner.showFolder((TangramBar) o);
  }
}
