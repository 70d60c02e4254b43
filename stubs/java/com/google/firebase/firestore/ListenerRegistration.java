// Stand-in for Firebase Firestore (not served by any registry here): what addSnapshotListener returns; remove() stops the listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
