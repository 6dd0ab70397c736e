/*
 * Turns a click into a call to the fragment's onBackClicked, which closes the editor; the clicked
 * view is passed along but not used there.
 */
package unnamed;

import android.view.View;

final class NoteBackClickListener implements View.OnClickListener {

  private final NoteEditorFragment fragment;

  private NoteBackClickListener(NoteEditorFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(NoteEditorFragment owner) {
    return new NoteBackClickListener(owner);
  }

  @Override
  public void onClick(View v) {
    fragment.onBackClicked(v);
  }
}
