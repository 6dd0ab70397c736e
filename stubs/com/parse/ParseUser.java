// Stand-in for com.parse.ParseUser (Parse Android SDK): sign-up succeeds at once and makes this the current user, in memory.
package com.parse;

public class ParseUser extends ParseObject {

    private static ParseUser currentUser;

    private String password;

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

    public void setPassword(String password) {
        this.password = password;
    }

    public void signUpInBackground(SignUpCallback callback) {
        synchronized (ParseUser.class) {
            currentUser = this;
        }
        savedObjects.add(this);
        callback.done(null);
    }
}
