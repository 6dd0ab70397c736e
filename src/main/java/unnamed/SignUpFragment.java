/*
 * Collects an optional email address during onboarding. The Enter key, the search action or the
 * enter button validate the address and pass it to submitEmail, while skip passes null.
 * submitEmail hides the keyboard and pops the "verification" back-stack entry. With an address, it
 * stores it on a ParseUser with random interim credentials, pins and signs that user up, and
 * records the address in preferences; without one, it records that sign-up was put off. It then
 * shows MainActivity's benefits. Back presses open the exit dialog unless it is already on top.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevia.search.MainActivity;
import com.raldevia.search.R;
import com.raldevia.search.view.BackAwareEditText;
import com.parse.ParseUser;

import java.util.UUID;

public class SignUpFragment extends SubscriptionFragment{

    public SignUpFragment(){
    }

    private BackAwareEditText emailInput;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView skipView = (TextView)view.findViewById(R.id.email_signup_skip);
        final TextView enterView = (TextView)view.findViewById(R.id.email_signup_enter);
        emailInput = (BackAwareEditText)view.findViewById(R.id.email_signup_input);

        emailInput.setOnEditorActionListener(this::onEditorAction);
        skipView.setOnClickListener(this::onSkipClick);
        enterView.setOnClickListener(this::onEnterClick);

        viewSubscriptions
            .add(AppEvents.backPressedEvents
                .subscribe(this::onBackPressed)
            );
    }

    final boolean onEditorAction(TextView view, int actionId, KeyEvent event){
        boolean handled = false;
        boolean keyDown = false;
        boolean keyUp = false;

        // A null event, as from a soft-keyboard action, counts as a full press. A hardware event
        // submits only for Enter on ACTION_UP, so an Enter ACTION_DOWN gives keyDown true and
        // keyUp false and consumes the key without submitting.
        if(event != null){
            keyDown = event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            keyUp = (event.getAction() == KeyEvent.ACTION_UP);
        }else{
            keyDown = true;
            keyUp = true;
        }

        // The search action submits regardless of the key event
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            keyDown = true;
            keyUp = true;
        }

        if(keyDown && keyUp){
            String email = emailInput.getText().toString();
            // Input must match Android's EMAIL_ADDRESS pattern; otherwise a toast is shown and the
            // text stays for editing.
            if(email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                submitEmail(email);
            }else{
                Toast.makeText(getActivity(), "Invalid Email", Toast.LENGTH_SHORT).show();
            }
        }

        // True for Enter, a null event or the search action, so that key is consumed; other
        // hardware keys pass through.
        handled = keyDown;

        return handled;
    }

    final void onSkipClick(View view){
        submitEmail(null);
    }

    private void onEnterClick(View view){
        String email = emailInput.getText().toString();
        if(email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            submitEmail(email);
        }else{
            Toast.makeText(getActivity(), "Invalid Email", Toast.LENGTH_SHORT).show();
        }
    }

    private void onBackPressed(Boolean pressed){
        // The back press is marked handled every time, even when no dialog is added.
        AppEvents.backHandledSubject.onNext(true);
        int stackCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        // With more than one entry, the dialog is shown only if the top entry isn't "exit_dialog",
        // so repeated presses don't stack dialogs; with 0 or 1 entries it is always shown.
        if(stackCount > 1){
            String tag = getActivity().getSupportFragmentManager()
                .getBackStackEntryAt(stackCount - 1).getName();
            if(!tag.equals("exit_dialog")){
                showExitDialog();
            }
        }else{
            showExitDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    private void showExitDialog(){
        // The "exit_dialog" back-stack name must match the check in onBackPressed.
        getActivity().getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out)
            .add(R.id.everything, ExitDialogFragment.newInstance())
            .addToBackStack("exit_dialog")
            .commit();
    }

    private void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
    }

    private void showVerificationStep(){
        getActivity().getSupportFragmentManager().popBackStack("verification", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void submitEmail(String email){
        hideKeyboard();
        showVerificationStep();

        if(email != null){
            // Reuses the current user if one exists, otherwise creates a new one.
            ParseUser parseUser = ParseUser.getCurrentUser();
            if(parseUser == null){
                parseUser = new ParseUser();
            }
            parseUser.put("interim_email", email);
            // Username and password each get "interim" plus a fresh random UUID, so each sign-up
            // has unique credentials; the address itself is kept only under "interim_email".
            parseUser.setUsername("interim" + UUID.randomUUID().toString());
            parseUser.setPassword("interim" + UUID.randomUUID().toString());
            // Neither background call is awaited; the method goes on at once, and both callbacks
            // only log errors.
            parseUser.pinInBackground(new PinSaveCallback(this));
            parseUser.signUpInBackground(new SessionSignUpCallback(this));
            // Mode 0 is MODE_PRIVATE; the file and the key share the name "email_signup_complete".
            SharedPreferences emailPreferences = getActivity().getSharedPreferences("email_signup_complete", 0);
            SharedPreferences.Editor emailPrefsEditor = emailPreferences.edit();
            emailPrefsEditor.putString("email_signup_complete", email);
            emailPrefsEditor.apply();
            Toast.makeText(getActivity(), "We'll let you know when it's ready!", Toast.LENGTH_SHORT).show();
        }else{
            // Skipping stores true under "signup_later" in its own preference file.
            SharedPreferences signupPrefsLater = getActivity().getSharedPreferences("signup_later", 0);
            SharedPreferences.Editor editor = signupPrefsLater.edit();
            editor.putBoolean("signup_later", true);
            editor.apply();
        }

        // Runs after both branches, so skipping and submitting both end on the benefits screen
        // with the soft input hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ((MainActivity)getActivity()).showBenefits();
    }
}
