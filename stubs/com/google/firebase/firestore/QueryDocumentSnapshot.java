/* Part of the in-memory Firestore stand-in (see FirebaseFirestore): a document that a query found. */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(Map<String, Object> fields) {
        super(fields);
    }
}
