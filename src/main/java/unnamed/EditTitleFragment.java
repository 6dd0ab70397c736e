/*
 * Shows an overlay form for renaming either a folder (TangramBar) or a bookmark (WebBar), with the
 * same outer-wrapper rebuild used on configuration changes. buildView seeds the field from
 * originalTitle, and onConfigurationChanged carries the typed text through currentTitle. submit
 * mutates the target's title in place and publishes it on sectionRenameSubject or
 * bookmarkRenameSubject, but only for a non-empty title that differs from originalTitle.
 * finishEdit pops the "edit_title" back-stack entry and publishes false on
 * AppEvents.overlayShownSubject.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldevia.search.R;
import com.raldevia.search.view.BackAwareEditText;

public class EditTitleFragment extends Fragment {
    private TangramBar folderTarget;
    private WebBar itemTarget;
    private LinearLayout container;
    private ViewGroup parentGroup;
    private BackAwareEditText titleInput;
    private View rootView;
    /**
     * Set only when a folder is given. With just an item it stays null, so any non-empty title
     * counts as changed: for an item titled "News", typing "News" still publishes a rename.
     */
    private String originalTitle;
    /**
     * Text shown in the field on the next inflation: originalTitle at view creation, then whatever
     * was typed before a configuration change.
     */
    private String currentTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return buildView(inflater, container, savedInstanceState);
    }

    public static EditTitleFragment newInstance(TangramBar folder, WebBar item) {
        EditTitleFragment fragment = new EditTitleFragment();
        fragment.folderTarget = folder;
        fragment.itemTarget = item;
        // An item's title is not read here, so renaming a bookmark starts from an empty field.
        if (folder != null) {
            fragment.originalTitle = folder.title;
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        titleInput.requestFocus();
        showKeyboard();
        titleInput.setOnImeBackListener((et, text) -> {
            onImeBack(et, text);
        });
    }

    private void onImeBack(BackAwareEditText et, String text) {
        finishEdit();
    }

    public LinearLayout buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new LinearLayout(getActivity());
        this.parentGroup = container;
        // Resetting here means a freshly created view shows the original title; configuration
        // changes skip buildView and keep currentTitle.
        currentTitle = originalTitle;
        inflateViews(inflater, container);
        return this.container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void submit() {
        String newTitle = titleInput.getText().toString();
        // On empty text submit does nothing and leaves the screen open, which is the result when
        // it is reached from the keyboard action.
        if (newTitle.length() != 0) {
            hideKeyboard();
            // The screen is popped before the rename event is published, and the target object
            // itself is modified before it is sent.
            finishEdit();
            if (!newTitle.equals(originalTitle)) {
                // The folder is checked first, so if both targets were given only the folder is
                // renamed.
                if (folderTarget != null) {
                    folderTarget.title = newTitle;
                    BookmarkManager.sectionRenameSubject.onNext(folderTarget);
                } else if (itemTarget != null) {
                    itemTarget.title = newTitle;
                    BookmarkManager.bookmarkRenameSubject.onNext(itemTarget);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    private void finishEdit() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack("edit_title", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        AppEvents.overlayShownSubject.onNext(false);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
        imm.showSoftInput(titleInput, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuild the layout for the new configuration, keeping the typed title
        currentTitle = titleInput.getText().toString();
        container.removeView(rootView);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        inflateViews(inflater, parentGroup);
    }

    private void inflateViews(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.fragment_edit_title, parent, false);
        container.addView(rootView);
        titleInput = (BackAwareEditText) rootView.findViewById(R.id.edit_title_input);
        titleInput.setText(currentTitle);
        titleInput.requestFocus();
        titleInput.setOnEditorActionListener((et, actionId, event) -> { return handleEditorAction(et, actionId, event); });

        TextView cancelAction = (TextView) rootView.findViewById(R.id.edit_action_cancel);
        cancelAction.setOnClickListener((v) -> {
            onCancelClick(v);
        });
        TextView okAction = (TextView) rootView.findViewById(R.id.edit_action_okay_lets_go);
        okAction.setOnClickListener((v) -> {
            onOkClick(v);
        });

        View exitView = rootView.findViewById(R.id.exit_create_tangram);
        exitView.setOnClickListener((v) -> {
            onExitClick(v);
        });
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Send and Search submit here; Done or Go return false and leave the form open.
        boolean handled = (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH);
        if (handled) {
            submit();
        }
        return handled;
    }

    final void onCancelClick(View v) {
        hideKeyboard();
        finishEdit();
    }

    final void onOkClick(View v) {
        // Closes the screen after submit whatever the outcome, so an empty title also closes it;
        // on a successful submit these two calls run a second time.
        submit();
        hideKeyboard();
        finishEdit();
    }

    final void onExitClick(View v) {
        // The keyboard isn't hidden here; onPause hides it when the pop pauses the fragment.
        finishEdit();
    }
}
