// Stand-in for Firebase Firestore, not on this machine; see FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = firestore.documents.get(path);
        return firestore.answer(new DocumentSnapshot(data == null ? null : new HashMap<>(data)));
    }

    /** Stores the fields of data (a map of field names to values) as this document, replacing what was there. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        // Only a Map works here; Firestore also accepts plain objects.
        Task<Void> task = firestore.answer(null);
        if (task.isSuccessful()) firestore.documents.put(path, new HashMap<>((Map<String, Object>) data));
        return task;
    }
}
