/*
 * Forwards a click to the fragment's onDeleteClicked, which removes the current note; the fragment
 * attaches this listener only when a note exists.
 */
package unnamed;

import android.view.View;

final class NoteDeleteClickListener implements View.OnClickListener {

  private final NoteEditorFragment fragment;

  private NoteDeleteClickListener(NoteEditorFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(NoteEditorFragment owner) {
    return new NoteDeleteClickListener(owner);
  }

  @Override
  public void onClick(View v) {
    fragment.onDeleteClicked(v);
  }
}
