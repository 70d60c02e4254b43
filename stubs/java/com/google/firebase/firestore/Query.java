// Stand-in for Firebase Firestore (not served by any registry here): equality/in filters and ordering over one collection of the in-memory database, with live listeners that get the changes since their last snapshot.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collection;
    /** field -> the values it may have (whereEqualTo is whereIn with one value) */
    private final Map<String, List<?>> filters;
    /** field -> direction, in orderBy order */
    private final Map<String, Direction> orders;

    Query(FirebaseFirestore db, String collection) {
        this(db, collection, new LinkedHashMap<String, List<?>>(), new LinkedHashMap<String, Direction>());
    }

    private Query(FirebaseFirestore db, String collection, Map<String, List<?>> filters, Map<String, Direction> orders) {
        this.db = db;
        this.collection = collection;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        return whereIn(field, Collections.singletonList(value));
    }

    public Query whereIn(String field, List<? extends Object> values) {
        // An empty values list makes this stub match no documents, whereas Firestore rejects an
        // empty list for an in filter with an exception.
        Query q = new Query(db, collection, new LinkedHashMap<>(filters), orders);
        q.filters.put(field, new ArrayList<>(values));
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = new Query(db, collection, filters, new LinkedHashMap<>(orders));
        q.orders.put(field, direction);
        return q;
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Listener l = new Listener(this, listener);
        synchronized (db) {
            db.queryListeners.add(l);
        }
        FirebaseFirestore.post(l);
        return l;
    }

    /** The matching documents, id -> fields, in query order. */
    private Map<String, Map<String, Object>> matching() {
        List<Map.Entry<String, Map<String, Object>>> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : db.documents(collection).entrySet()) {
            if (matches(e.getValue())) {
                docs.add(e);
            }
        }
        Collections.sort(docs, new Comparator<Map.Entry<String, Map<String, Object>>>() {
            @Override
            public int compare(Map.Entry<String, Map<String, Object>> a, Map.Entry<String, Map<String, Object>> b) {
                return Query.this.compare(a.getKey(), a.getValue(), b.getKey(), b.getValue());
            }
        });
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : docs) {
            result.put(e.getKey(), e.getValue());
        }
        return result;
    }

    private int compare(String idA, Map<String, Object> a, String idB, Map<String, Object> b) {
        for (Map.Entry<String, Direction> order : orders.entrySet()) {
            int c = compareValues(a.get(order.getKey()), b.get(order.getKey()));
            if (c != 0) {
                return order.getValue() == Direction.DESCENDING ? -c : c;
            }
        }
        // Ties fall back to ascending document id here even after a descending orderBy, whereas
        // Firestore orders the implicit id tie-break in the direction of the last orderBy.
        return idA.compareTo(idB);
    }

    private boolean matches(Map<String, Object> doc) {
        for (Map.Entry<String, List<?>> filter : filters.entrySet()) {
            boolean found = false;
            for (Object v : filter.getValue()) {
                // A field the document lacks reads as null here, so whereEqualTo(field, null) also
                // matches documents without that field, unlike Firestore, which matches only
                // fields explicitly set to null.
                found |= valueEquals(doc.get(filter.getKey()), v);
            }
            if (!found) {
                return false;
            }
        }
        for (String field : orders.keySet()) {
            if (!doc.containsKey(field)) {
                return false;
            }
        }
        return true;
    }

    private static boolean valueEquals(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Values of different types are ordered by Java class name in this stub, while Firestore
        // uses its own fixed order of value types, such as numbers before strings.
        return a.getClass().getName().compareTo(b.getClass().getName());
    }

    static class Listener implements Runnable, ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        /** What the listener has been told so far, in query order; null before the first snapshot. */
        private Map<String, Map<String, Object>> seen;

        Listener(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void run() {
            List<DocumentChange> changes = new ArrayList<>();
            boolean first;
            synchronized (query.db) {
                if (!query.db.queryListeners.contains(this)) {
                    return;
                }
                first = seen == null;
                Map<String, Map<String, Object>> old = first ? new LinkedHashMap<String, Map<String, Object>>() : seen;
                Map<String, Map<String, Object>> now = query.matching();
                // Applied one by one to a copy of what the listener knows, as the listener will apply them.
                Map<String, Map<String, Object>> current = new HashMap<>(old);
                List<String> working = new ArrayList<>(old.keySet());
                for (String id : old.keySet()) {
                    if (!now.containsKey(id)) {
                        int oldIndex = working.indexOf(id);
                        working.remove(oldIndex);
                        changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new QueryDocumentSnapshot(old.get(id)), oldIndex, -1));
                    }
                }
                for (String id : now.keySet()) {
                    if (!old.containsKey(id)) {
                        int newIndex = insert(working, current, id, now.get(id));
                        changes.add(new DocumentChange(DocumentChange.Type.ADDED, new QueryDocumentSnapshot(now.get(id)), -1, newIndex));
                    }
                }
                for (String id : now.keySet()) {
                    if (old.containsKey(id) && !old.get(id).equals(now.get(id))) {
                        int oldIndex = working.indexOf(id);
                        working.remove(oldIndex);
                        int newIndex = insert(working, current, id, now.get(id));
                        changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, new QueryDocumentSnapshot(now.get(id)), oldIndex, newIndex));
                    }
                }
                seen = now;
            }
            if (first || !changes.isEmpty()) {
                listener.onEvent(new QuerySnapshot(changes), null);
            }
        }

        /** Puts id into the sorted working list before the first document that comes after it; returns its index. */
        private int insert(List<String> working, Map<String, Map<String, Object>> current, String id, Map<String, Object> data) {
            int index = 0;
            while (index < working.size() && query.compare(working.get(index), current.get(working.get(index)), id, data) < 0) {
                index++;
            }
            working.add(index, id);
            current.put(id, data);
            return index;
        }

        @Override
        public void remove() {
            synchronized (query.db) {
                query.db.queryListeners.remove(this);
            }
        }
    }
}
