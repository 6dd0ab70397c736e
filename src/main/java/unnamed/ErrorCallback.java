/*
 * Stateless SaveCallback that hands every save result to App.onInstallationSaved, including a null
 * exception when the save succeeded.
 */
package unnamed;

import com.raldevia.search.App;
import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * SaveCallback that forwards the save result to the app
 */
public final class ErrorCallback implements SaveCallback {

    private static final ErrorCallback INSTANCE = new ErrorCallback();

    private ErrorCallback() {
    }

    public static SaveCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void done(ParseException e) {
        App.onInstallationSaved(e);
    }
}
