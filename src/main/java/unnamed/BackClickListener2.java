package unnamed;

import android.view.View;

/**
 * Forwards clicks on the note_back button to onBackClicked, which closes without saving.
 */
final class BackClickListener2 implements View.OnClickListener {

  private final NoteEditorFragment fragment;

  private BackClickListener2(NoteEditorFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(NoteEditorFragment owner) {
    return new BackClickListener2(owner);
  }

  @Override
  public void onClick(View v) {
    fragment.onBackClicked(v);
  }
}
