/*
 * Shows an editor for a note that belongs to a TangramBar or a WebBar, filling in the title and
 * body when that owner already has a note. Input arrives through small listener classes and one Rx
 * subscription to app back-press events. Every path ends in closeNote, which signals
 * closedSubject, pops the "note_taking" back stack entry and reports the overlay hidden. Save and
 * delete publish a NoteBinding of the note and both owners to NoteRepository subjects. The owners
 * must be set through newInstance before the view is created.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.raldevia.search.R;
import com.raldevia.search.view.BackAwareEditText;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Fragment for viewing and editing a NoteItem
 */
public class NoteEditorFragment extends SubscriptionFragment {

  private TangramBar tangram;
  private WebBar webBar;

  /**
   * closedSubject emits true on every close, and closedObservable ends the back-press
   * subscription, so no back press reaches this fragment after it closes.
   */
  PublishSubject<Boolean> closedSubject = PublishSubject.create();
  Observable<Boolean> closedObservable = closedSubject.asObservable();

  private NoteItem note;

  private BackAwareEditText titleEdit;
  private BackAwareEditText bodyEdit;

  public static NoteEditorFragment newInstance(TangramBar tangram, WebBar webBar) {
    NoteEditorFragment frag = new NoteEditorFragment();

    // Only the both-null case is rejected; when both owners are passed, onViewCreated reads the
    // note from the tangram alone.
    if (webBar == null && tangram == null) {
      throw new IllegalStateException("Didn't your mother tell you not to just call "
          + "random numbers?  The Tangram and WebBar can't both be null!");
    }

    frag.tangram = tangram;
    frag.webBar = webBar;

    return frag;
  }

  public NoteEditorFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_note_editor, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The tangram takes priority: when it is set, webBar's note is never read, even if the tangram
    // has no note.
    if (tangram != null) {
      if (tangram.note != null) {
        note = tangram.note;
      }
    } else if (webBar == null) {
      // Recreated by the system, which keeps neither field: the editor closes.
      closeNote();
    } else if (webBar.note != null) {
      note = webBar.note;
    }

    // Handles at most one back press, and stops early once the editor closes; the subscriber
    // reaches the private onBackPressed through dispatchBackPressed.
    viewSubscriptions.add(AppEvents.backPressedEvents.take(1)
        .takeUntil(closedObservable)
        .subscribe(VisibilitySubscriber.create(this)));

    View btn = view.findViewById(R.id.note_back);
    btn.setOnClickListener(NoteBackClickListener.create(this));

    titleEdit = (BackAwareEditText) view.findViewById(R.id.note_title);
    bodyEdit = (BackAwareEditText) view.findViewById(R.id.note_body);

    titleEdit.setHorizontallyScrolling(true);
    titleEdit.setMaxLines(1);
    bodyEdit.setHorizontallyScrolling(false);
    bodyEdit.setMaxLines(200);

    btn = view.findViewById(R.id.note_delete);
    // With no note, the delete button stays disabled and dimmed and gets no listener, so
    // onDeleteClicked only runs when a note is set.
    if (note == null) {
      btn.setEnabled(false);
      btn.setAlpha(0.5F);
    } else {
      DebugLog.log("note != null");
      titleEdit.setText(note.title);
      bodyEdit.setText(note.body);
      btn.setOnClickListener(NoteDeleteClickListener.create(this));
    }

    btn = view.findViewById(R.id.note_save);
    btn.setOnClickListener(SaveClickListener.create(this));

    titleEdit.setOnImeBackListener(TitleImeBackListener.create(this));
    bodyEdit.setOnImeBackListener(BodyImeBackListener.create(this));
  }

  private void onBackPressed(Boolean pressed) {
    closeNote();
    // Reports the back press as consumed only after the editor has already closed.
    AppEvents.backHandledSubject.onNext(Boolean.valueOf(true));
  }

  final void onBackClicked(View v) {
    closeNote();
  }

  final void onDeleteClicked(View v) {
    // The binding is built before closeNote, so it holds the note and owners as they were at the
    // tap.
    NoteBinding binding = new NoteBinding(note, webBar, tangram);
    closeNote();
    NoteRepository.noteRemoveSubject.onNext(binding);
    Toast.makeText(getActivity(), "Note deleted", Toast.LENGTH_SHORT).show();
  }

  private void onSaveClicked(View v) {
    saveNote();
  }

  final void onImeBack(BackAwareEditText editText, String s) {
    closeNote();
  }

  /**
   * Same effect as onImeBack; the body field reaches it through dispatchImeBack, while the title
   * field calls onImeBack directly.
   */
  private void closeOnImeBack(BackAwareEditText editText, String s) {
    closeNote();
  }

  @Override
  public void onPause() {
    super.onPause();
    hideKeyboard();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Focus goes to the title first, so the keyboard opens for the title field on each resume.
    titleEdit.requestFocus();
    showKeyboard();
  }

  /**
   * Hides the keyboard only when one of the two fields holds focus, using that field's window
   * token; with neither focused it does nothing.
   */
  private void hideKeyboard() {
    if (titleEdit.hasFocus()) {
      Activity act = getActivity();
      if (act != null) {
        InputMethodManager imm =
            (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
      }
    } else if (bodyEdit.hasFocus()) {
      Activity act = getActivity();
      if (act != null) {
        InputMethodManager imm =
            (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(bodyEdit.getWindowToken(), 0);
      }
    }
  }

  private void showKeyboard() {
    Activity act = getActivity();
    if (act != null) {
      InputMethodManager inputMgr =
          ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE));
      inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
      inputMgr.showSoftInput(titleEdit, 0);
    }
  }

  private void closeNote() {
    closedSubject.onNext(Boolean.valueOf(true));
    getActivity().getSupportFragmentManager().popBackStack("note_taking", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    AppEvents.overlayShownSubject.onNext(Boolean.valueOf(false));
  }

  private void saveNote() {
    String title = titleEdit.getText().toString();
    String body = bodyEdit.getText().toString();
    // When editing started without a note, a new NoteItem is made, so a save always publishes a
    // note.
    if (note == null) {
      note = new NoteItem();
    }

    note.title = title;
    note.body = body;
    DebugLog.log(title);
    DebugLog.log(body);

    // Both owners go into the binding unchanged, including whichever one is null.
    NoteBinding binding = new NoteBinding(note, webBar, tangram);
    NoteRepository.noteSaveSubject.onNext(binding);

    // The keyboard is hidden before closeNote pops the fragment; the toast follows the close.
    hideKeyboard();
    closeNote();

    Toast.makeText(getActivity(), "Note saved", Toast.LENGTH_SHORT).show();
  }

  // Entry points for the listener classes, which cannot reach the private handlers directly.
  static void dispatchBackPressed(NoteEditorFragment fragment, Boolean pressed) {
    fragment.onBackPressed(pressed);
  }

  static void dispatchImeBack(NoteEditorFragment fragment, BackAwareEditText editText, String s) {
    fragment.closeOnImeBack(editText, s);
  }

  static void dispatchSaveClicked(NoteEditorFragment fragment, View v) {
    fragment.onSaveClicked(v);
  }
}
