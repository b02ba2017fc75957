/*
 * Stand-in for a reference to one document of the document store.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final FirebaseFirestore store;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore store, String collection, String id) {
        this.store = store;
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        // The task is already complete; the real get() completes asynchronously.
        return Tasks.forResult(new DocumentSnapshot(id, store.documents(collection).get(id)));
    }
}
