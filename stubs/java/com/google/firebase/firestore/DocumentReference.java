// Stand-in for Firebase Firestore (not served by any registry here): one document, written as a console would (set, delete) and listened to live.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore db;
    final String collection;
    final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    /**
     * The returned task is already complete, whereas the real Firestore completes a set or delete
     * only once the backend has committed the write.
     */
    public Task<Void> set(Map<String, Object> data) {
        db.write(collection, id, new HashMap<>(data));
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        db.write(collection, id, null);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Listener l = new Listener(this, listener);
        synchronized (db) {
            db.docListeners.add(l);
        }
        l.post();
        return l;
    }

    static class Listener implements ListenerRegistration {
        final DocumentReference ref;
        final EventListener<DocumentSnapshot> listener;

        Listener(DocumentReference ref, EventListener<DocumentSnapshot> listener) {
            this.ref = ref;
            this.listener = listener;
        }

        void post() {
            final DocumentSnapshot snapshot = new DocumentSnapshot(ref.db.documents(ref.collection).get(ref.id));
            FirebaseFirestore.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (ref.db) {
                        if (!ref.db.docListeners.contains(Listener.this)) {
                            return;
                        }
                    }
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            synchronized (ref.db) {
                ref.db.docListeners.remove(this);
            }
        }
    }
}
