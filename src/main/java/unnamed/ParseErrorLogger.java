package unnamed;

import com.raldevia.search.MainActivity;
import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * SaveCallback that prints the stack trace of a failed save.
 */
public class ParseErrorLogger implements SaveCallback {

    final MainActivity activity;

    public ParseErrorLogger(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseException e) {
        // Successful saves pass null and print nothing; only failures log a stack trace.
        if (e != null) {
            e.printStackTrace();
        }
    }
}
