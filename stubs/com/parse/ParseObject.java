// Stand-in for com.parse.ParseObject (Parse Android SDK): fields and saved objects are kept in memory, no network; callbacks run at once with no error.
package com.parse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseObject {

    /** Objects saved so far, in save order: this stand-in's server. */
    static final List<ParseObject> savedObjects = Collections.synchronizedList(new ArrayList<ParseObject>());

    private final String className;
    private final Map<String, Object> values = new HashMap<>();

    public ParseObject(String className) {
        this.className = className;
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

    public void saveEventually() {
        savedObjects.add(this);
    }

    public void saveInBackground(SaveCallback callback) {
        savedObjects.add(this);
        callback.done(null);
    }

    /** Hands back this object itself, as the local datastore holds it. */
    @SuppressWarnings("unchecked")
    public <T extends ParseObject> void fetchFromLocalDatastoreInBackground(GetCallback<T> callback) {
        callback.done((T) this, null);
    }
}
