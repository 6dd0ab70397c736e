// Stand-in for com.parse.ParseObject (Parse Android SDK): fields are kept in memory, no network; callbacks run at once with no error.
package com.parse;

import java.util.HashMap;
import java.util.Map;

public class ParseObject {

    private final Map<String, Object> values = new HashMap<>();

    /** The class name only sorts objects on a server, and there is none here. */
    public ParseObject(String className) {
    }

    public static ParseObject create(String className) {
        return new ParseObject(className);
    }

    public void put(String key, Object value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    public boolean containsKey(String key) {
        synchronized (values) {
            return values.containsKey(key);
        }
    }

    public ParseObject getParseObject(String key) {
        synchronized (values) {
            return (ParseObject) values.get(key);
        }
    }

    /** The object already lives in memory, which is this stand-in's local datastore. */
    public void pinInBackground() {
    }

    public void pinInBackground(SaveCallback callback) {
        callback.done(null);
    }

    /** There is no Parse server here: the object stays in memory only. */
    public void saveEventually() {
    }

    public void saveInBackground(SaveCallback callback) {
        callback.done(null);
    }

    /** Hands back this object itself, as the local datastore holds it. */
    @SuppressWarnings("unchecked")
    public <T extends ParseObject> void fetchFromLocalDatastoreInBackground(GetCallback<T> callback) {
        callback.done((T) this, null);
    }
}
