/* Part of the in-memory Firestore stand-in (see FirebaseFirestore): a collection by its path. */
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.emptyList());
        if (path.split("/").length % 2 != 1) {
            throw new IllegalArgumentException("Not a collection path: " + path);
        }
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(firestore, path + "/" + documentId);
    }
}
