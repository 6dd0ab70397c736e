/*
 * Each method writes at one Android log priority (log is verbose), and filtering the system log by
 * the tag shows every message written through this class.
 */
package unnamed;

import android.util.Log;

/**
 * The app's one logger: static log/debug/info/error over android.util.Log, tag "Tangram".
 */
public class DebugLog {
    private static final String TAG = "Tangram";

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.v(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
