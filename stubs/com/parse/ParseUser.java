// Stand-in for com.parse.ParseUser (Parse Android SDK): sign-up succeeds at once and makes this the current user, in memory.
package com.parse;

public class ParseUser extends ParseObject {

    private static ParseUser currentUser;

    public ParseUser() {
        super("_User");
    }

    /** Null until a user has signed up. */
    public static synchronized ParseUser getCurrentUser() {
        return currentUser;
    }

    public void setUsername(String username) {
        put("username", username);
    }

    /** No server checks a password here, so it is not kept. */
    public void setPassword(String password) {
    }

    public void signUpInBackground(SignUpCallback callback) {
        synchronized (ParseUser.class) {
            currentUser = this;
        }
        callback.done(null);
    }
}
