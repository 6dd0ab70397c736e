// Stand-in for com.parse.SignUpCallback (Parse Android SDK).
package com.parse;

public interface SignUpCallback {
    void done(ParseException e);
}
