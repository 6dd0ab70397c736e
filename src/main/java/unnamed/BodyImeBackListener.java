/*
 * Routes the body field's back-key text event to the fragment, which closes the editor.
 */
package unnamed;

import com.raldevia.search.view.BackAwareEditText;

final class BodyImeBackListener implements TextSubmitListener {

  private final NoteEditorFragment fragment;

  private BodyImeBackListener(NoteEditorFragment fragment) {
    this.fragment = fragment;
  }

  public static TextSubmitListener create(NoteEditorFragment owner) {
    return new BodyImeBackListener(owner);
  }

  @Override
  public void onTextSubmitted(BackAwareEditText editText, String newText) {
    // Goes through the static dispatchImeBack because closeOnImeBack is private to the fragment.
    NoteEditorFragment.dispatchImeBack(fragment, editText, newText);
  }
}
