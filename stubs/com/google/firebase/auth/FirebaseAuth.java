// Stand-in for Firebase Authentication, which no registry serves: the current user is the account
// the sign-in stand-in (standin.SignIn) holds.
package com.google.firebase.auth;

import standin.SignIn;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String account = SignIn.getAccount();
        // Builds a new user from SignIn's account on every call; Firebase returns the user its own
        // sign-in produced, or null.
        return account == null ? null : new FirebaseUser(account);
    }
}
