/*
 * Part of the in-memory Firestore stand-in (see FirebaseFirestore): the documents directly in
 * one collection, narrowed by equality filters.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final List<Map.Entry<String, Object>> filters;

    Query(FirebaseFirestore firestore, String path, List<Map.Entry<String, Object>> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Map.Entry<String, Object>> narrowed = new ArrayList<>(filters);
        narrowed.add(new AbstractMap.SimpleEntry<>(field, value));
        return new Query(firestore, path, narrowed);
    }

    /**
     * Completes at once from the in-memory map, unlike the real client, which reads server or
     * cache asynchronously.
     */
    public Task<QuerySnapshot> get() {
        String prefix = path + "/";
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents.entrySet()) {
            String documentPath = document.getKey();
            if (documentPath.startsWith(prefix) && documentPath.indexOf('/', prefix.length()) < 0
                    && matches(document.getValue())) {
                found.add(new QueryDocumentSnapshot(document.getValue()));
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    private boolean matches(Map<String, Object> fields) {
        for (Map.Entry<String, Object> filter : filters) {
            if (!fields.containsKey(filter.getKey())
                    || !Objects.equals(fields.get(filter.getKey()), filter.getValue())) {
                return false;
            }
        }
        return true;
    }
}
