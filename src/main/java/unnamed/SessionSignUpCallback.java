/*
 * Completion callback for the background ParseUser sign-up in SignUpFragment.submitEmail; an error
 * is only printed and nothing is retried.
 */
package unnamed;

import com.parse.ParseException;
import com.parse.SignUpCallback;

class SessionSignUpCallback implements SignUpCallback{

    final SignUpFragment fragment;

    SessionSignUpCallback(SignUpFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void done(ParseException e) {
        if(e != null){
            e.printStackTrace();
        }
    }
}
