/*
 * Part of the in-memory Firestore stand-in (see FirebaseFirestore): one document by its path.
 * set() takes a Map, or an object whose getters name its fields (getCode gives "code").
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    /** Throws, as the client does, for a path with an odd number of segments (a collection's). */
    DocumentReference(FirebaseFirestore firestore, String path) {
        if (path.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Not a document path: " + path);
        }
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(firestore.documents.get(path)));
    }

    public Task<Void> set(Object data) {
        firestore.documents.put(path, toFields(data));
        return Tasks.forResult(null);
    }

    /** Fails, as the server does, when the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = firestore.documents.get(path);
        if (fields == null) {
            return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + path));
        }
        fields.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.documents.remove(path);
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toFields(Object data) {
        if (data instanceof Map) {
            return new HashMap<>((Map<String, Object>) data);
        }
        Map<String, Object> fields = new HashMap<>();
        try {
            for (Method getter : data.getClass().getMethods()) {
                String name = getter.getName();
                if (name.startsWith("get") && name.length() > 3 && getter.getParameterCount() == 0
                        && getter.getDeclaringClass() != Object.class) {
                    fields.put(DocumentSnapshot.fieldName(name), getter.invoke(data));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + data.getClass().getName(), e);
        }
        return fields;
    }
}
