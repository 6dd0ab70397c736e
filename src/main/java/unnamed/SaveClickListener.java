/*
 * Turns a click into a save of the edited note, using the static dispatchSaveClicked because
 * onSaveClicked is private to the fragment.
 */
package unnamed;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

  private final NoteEditorFragment fragment;

  private SaveClickListener(NoteEditorFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(NoteEditorFragment owner) {
    return new SaveClickListener(owner);
  }

  @Override
  public void onClick(View v) {
    NoteEditorFragment.dispatchSaveClicked(fragment, v);
  }
}
