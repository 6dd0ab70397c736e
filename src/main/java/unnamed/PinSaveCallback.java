/*
 * Completion callback for pinning the interim ParseUser in SignUpFragment.submitEmail; a failure
 * only prints its stack trace.
 */
package unnamed;

import com.parse.ParseException;
import com.parse.SaveCallback;

class PinSaveCallback implements SaveCallback{

    final SignUpFragment fragment;

    PinSaveCallback(SignUpFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void done(ParseException e) {
        if(e != null){
            e.printStackTrace();
        }
    }
}
