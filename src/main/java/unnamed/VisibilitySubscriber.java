package unnamed;

final class VisibilitySubscriber implements Consumer {

  private final NoteEditorFragment fragment;

  private VisibilitySubscriber(NoteEditorFragment fragment) {
    this.fragment = fragment;
  }

  public static Consumer create(NoteEditorFragment owner) {
    return new VisibilitySubscriber(owner);
  }

  @Override
  public void accept(Object o) {
    // Uses the static dispatcher because onVisibilityChanged is private; a non-Boolean value
    // throws ClassCastException.
    NoteEditorFragment.dispatchVisibilityChanged(fragment, (Boolean) o);
  }
}
