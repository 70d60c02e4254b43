// Stand-in for Firebase Auth (not served by any registry here): a credential to sign in with (here a Google id token).
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
