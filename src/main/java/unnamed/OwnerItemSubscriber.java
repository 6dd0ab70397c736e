package unnamed;

final class OwnerItemSubscriber implements Consumer {

  private final MoveTangramFragment owner;

  private OwnerItemSubscriber(MoveTangramFragment fragment) {
    this.owner = fragment;
  }

  public static Consumer create(MoveTangramFragment owner) {
    return new OwnerItemSubscriber(owner);
  }

  @Override
  public void accept(Object o) {
    // Casts each emitted item to WebBar; an item of any other type throws ClassCastException.
    owner.onItem((WebBar) o);
  }
}
