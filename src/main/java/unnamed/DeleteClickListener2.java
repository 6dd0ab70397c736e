package unnamed;

import android.view.View;

/**
 * Attached only when the editor opened an existing note; forwards clicks to onDeleteClicked.
 */
final class DeleteClickListener2 implements View.OnClickListener {

  private final NoteEditorFragment fragment;

  private DeleteClickListener2(NoteEditorFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(NoteEditorFragment owner) {
    return new DeleteClickListener2(owner);
  }

  @Override
  public void onClick(View v) {
    fragment.onDeleteClicked(v);
  }
}
