// Stand-in for Firebase Authentication's user: the signed-in account, which has no picture.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String email;

    public FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        // Always null in this stub; Firebase gives the account's photo URL when it has one.
        return null;
    }
}
