package unnamed;

import android.util.Log;

/**
 * Reports caught exceptions: logs them through DebugLog and never throws.
 */
public class DefaultConfig {

    public static void logException(Throwable e) {
        DebugLog.error(Log.getStackTraceString(e));
    }
}
