// Stand-in for com.parse.ParseInstallation (Parse Android SDK): one installation per process, kept in memory.
package com.parse;

import java.util.UUID;

/**
 * Gives an ID new each process, where Parse keeps it across launches.
 */
public class ParseInstallation extends ParseObject {

    private static ParseInstallation currentInstallation;

    private final String installationId = UUID.randomUUID().toString();

    private ParseInstallation() {
        super("_Installation");
    }

    public static synchronized ParseInstallation getCurrentInstallation() {
        if (currentInstallation == null) {
            currentInstallation = new ParseInstallation();
        }
        return currentInstallation;
    }

    public String getInstallationId() {
        return installationId;
    }
}
