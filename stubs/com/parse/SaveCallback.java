// Stand-in for com.parse.SaveCallback (Parse Android SDK).
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
