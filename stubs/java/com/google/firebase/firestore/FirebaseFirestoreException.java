// Stand-in for Firebase Firestore (not served by any registry here): the error a listener may receive (the in-memory database raises none).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
