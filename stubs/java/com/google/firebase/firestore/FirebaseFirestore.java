// Stand-in for Firebase Firestore (not served by any registry here): one in-memory database per process whose live listeners hear of every write on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    /** collection -> document id -> fields */
    final Map<String, TreeMap<String, Map<String, Object>>> data = new HashMap<>();
    final List<Query.Listener> queryListeners = new ArrayList<>();
    final List<DocumentReference.Listener> docListeners = new ArrayList<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Drops every document and listener, as a fresh database (tests start each case from one). */
    public synchronized Task<Void> terminate() {
        data.clear();
        queryListeners.clear();
        docListeners.clear();
        return Tasks.forResult(null);
    }

    synchronized void write(String collection, String id, Map<String, Object> fields) {
        TreeMap<String, Map<String, Object>> docs = data.get(collection);
        if (docs == null) {
            docs = new TreeMap<>();
            data.put(collection, docs);
        }
        if (fields == null) {
            docs.remove(id);
        } else {
            docs.put(id, fields);
        }
        for (Query.Listener l : queryListeners) {
            if (l.query.collection.equals(collection)) {
                post(l);
            }
        }
        for (DocumentReference.Listener l : docListeners) {
            if (l.ref.collection.equals(collection) && l.ref.id.equals(id)) {
                l.post();
            }
        }
    }

    synchronized Map<String, Map<String, Object>> documents(String collection) {
        TreeMap<String, Map<String, Object>> docs = data.get(collection);
        return docs == null ? new TreeMap<String, Map<String, Object>>() : new TreeMap<>(docs);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
