/*
 * Sends the title field's back-key text event straight to the fragment's package-private
 * onImeBack, which closes the editor and ignores the text.
 */
package unnamed;

import com.raldevia.search.view.BackAwareEditText;

final class TitleImeBackListener implements TextSubmitListener {

  private final NoteEditorFragment fragment;

  private TitleImeBackListener(NoteEditorFragment fragment) {
    this.fragment = fragment;
  }

  public static TextSubmitListener create(NoteEditorFragment owner) {
    return new TitleImeBackListener(owner);
  }

  @Override
  public void onTextSubmitted(BackAwareEditText editText, String newText) {
    fragment.onImeBack(editText, newText);
  }
}
