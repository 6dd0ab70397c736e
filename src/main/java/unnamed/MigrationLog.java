package unnamed;

/**
 * Log of the Realm migration steps, written through DebugLog.
 */
public class MigrationLog {

    public static void log(String message) {
        DebugLog.info(message);
    }

    /**
     * The detail is appended to the message, for example "... flag: skipping".
     */
    public static void log(String message, String detail) {
        DebugLog.info(message + ": " + detail);
    }
}
