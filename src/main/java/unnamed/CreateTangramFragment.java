/*
 * Shows an overlay form in which the user names a new folder, writes the typed title into the
 * snapshot's folder and publishes the snapshot on BookmarkManager.sectionAddSubject. newInstance
 * must supply the snapshot before the view lifecycle runs. buildView wraps the inflated layout in
 * an outer LinearLayout, so onConfigurationChanged can swap only the inner layout and keep the
 * typed text in savedTitle. OK, cancel, the exit view, the keyboard back key and a null snapshot
 * all end in finishCreate. finishCreate pops the "create_tangram" back-stack entry and publishes
 * false on AppEvents.overlayShownSubject.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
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
import android.widget.Toast;

import com.raldevia.search.App;
import com.raldevia.search.R;
import com.raldevia.search.view.BackAwareEditText;

public class CreateTangramFragment extends Fragment {
    /**
     * Its folder.title is overwritten on submit; it is null when the system recreated the
     * fragment, which onViewCreated handles by closing.
     */
    private GroupSnapshot snapshot;
    private LinearLayout container;
    private ViewGroup parentGroup;
    private BackAwareEditText titleInput;
    private View rootView;
    /**
     * Holds the typed title across a layout rebuild; it stays null until the first configuration
     * change, so the first inflation passes null to setText.
     */
    private String savedTitle;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return buildView(inflater, container, savedInstanceState);
    }

    /**
     * snapshot lives only in this field and is not put in the arguments, so build instances through
     * this method.
     */
    public static CreateTangramFragment newInstance(GroupSnapshot snapshot) {
        CreateTangramFragment fragment = new CreateTangramFragment();
        fragment.snapshot = snapshot;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        titleInput.requestFocus();
        showKeyboard();
        // Reattached on every resume; a back key while the keyboard is up closes the screen
        // without creating anything.
        titleInput.setOnImeBackListener((et, text) -> {
            onImeBack(et, text);
        });
    }

    private void onImeBack(BackAwareEditText et, String text) {
        finishCreate();
    }

    public LinearLayout buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This outer layout is the fragment's view for its whole life, and only rootView inside it
        // is replaced on a configuration change.
        this.container = new LinearLayout(getActivity());
        // Kept so that later inflations in onConfigurationChanged use the same parent for layout
        // parameters.
        this.parentGroup = container;
        inflateViews(inflater, container);
        return this.container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the system, which keeps no folder: the screen closes.
        if (snapshot == null) {
            finishCreate();
        }
    }

    public void submit() {
        String newTitle = titleInput.getText().toString();
        // A non-empty title records the tutorial feature, renames the folder and publishes it. An
        // empty one publishes nothing, still closes the screen and shows a toast.
        if (newTitle.length() > 0) {
            App.getTutorials().onFeatureUsed("tutorial_folder_create");
            snapshot.folder.title = newTitle;
            BookmarkManager.sectionAddSubject.onNext(snapshot);
            hideKeyboard();
            finishCreate();
        } else {
            hideKeyboard();
            finishCreate();
            Toast.makeText(getActivity(), "No name", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    private void finishCreate() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // POP_BACK_STACK_INCLUSIVE pops the entry named "create_tangram" and everything above it,
        // so the fragment must have been added under that back-stack name.
        manager.popBackStack("create_tangram", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Tells subscribers the overlay is gone; each close path goes through here.
        AppEvents.overlayShownSubject.onNext(false);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The forced toggle brings the keyboard up, and showSoftInput then targets the title
        // field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
        imm.showSoftInput(titleInput, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuild the layout for the new configuration, keeping the typed title
        savedTitle = titleInput.getText().toString();
        // Only the old inner layout is removed; inflateViews adds the new one to the same
        // container and restores savedTitle into the new field.
        container.removeView(rootView);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        inflateViews(inflater, parentGroup);
    }

    private void inflateViews(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the view is added to container explicitly a few lines
        // below.
        rootView = inflater.inflate(R.layout.fragment_create_tangram, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.create_tangram_title);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        container.addView(rootView);
        titleInput = (BackAwareEditText) rootView.findViewById(R.id.edit_title_input);
        titleInput.setText(savedTitle);
        titleInput.requestFocus();
        // Listeners must be set again on every inflation, because each rebuild creates new views.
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
        // Send, Go and Done submit; any other action returns false, so the system's default
        // handling still runs.
        boolean handled = (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE);
        if (handled) {
            submit();
        }
        return handled;
    }

    /**
     * Closes without reading the field, so no folder is published.
     */
    final void onCancelClick(View v) {
        hideKeyboard();
        finishCreate();
    }

    final void onOkClick(View v) {
        submit();
    }

    private void onExitClick(View v) {
        finishCreate();
    }
}
