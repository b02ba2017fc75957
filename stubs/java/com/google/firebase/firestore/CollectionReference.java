/*
 * Stand-in for a document-store collection: a listener gets the whole collection, as the real
 * store delivers its first snapshot, asynchronously on the main thread.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionReference {

    private final FirebaseFirestore store;
    private final String name;

    CollectionReference(FirebaseFirestore store, String name) {
        this.store = store;
        this.name = name;
    }

    public void addSnapshotListener(EventListener<QuerySnapshot> listener) {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : store.documents(name).entrySet()) {
            documents.add(new QueryDocumentSnapshot(document.getKey(), document.getValue()));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(new QuerySnapshot(documents), null));
    }
}
