/*
 * Stand-in for the Cloud Firestore client, which no registry serves here: one in-memory
 * document store for the process, with only the members that the app calls. Documents are
 * kept by path ("collection/document/collection/document"); results come as Tasks of the real
 * play-services-tasks, whose listeners run on the main thread as with the real client.
 */
package com.google.firebase.firestore;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Each document's fields by its path; sorted, so a collection lists by document id. */
    final Map<String, Map<String, Object>> documents = new TreeMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }
}
