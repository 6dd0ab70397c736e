package unnamed;

import rx.functions.Action1;

final class VisibilitySubscriber implements Action1 {

  private final NoteEditorFragment fragment;

  private VisibilitySubscriber(NoteEditorFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(NoteEditorFragment owner) {
    return new VisibilitySubscriber(owner);
  }

  @Override
  public void call(Object o) {
    // Uses the static dispatcher because onBackPressed is private; a non-Boolean value
    // throws ClassCastException.
    NoteEditorFragment.dispatchBackPressed(fragment, (Boolean) o);
  }
}
