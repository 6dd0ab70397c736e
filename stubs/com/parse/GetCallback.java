// Stand-in for com.parse.GetCallback (Parse Android SDK).
package com.parse;

public interface GetCallback<T extends ParseObject> {
    void done(T object, ParseException e);
}
