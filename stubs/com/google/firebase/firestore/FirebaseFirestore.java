// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), whose server is not on this
// machine. Only the calls the app makes: an in-memory document store (collection/document -> fields)
// that answers through real play-services-tasks Tasks. A test may make every request fail.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private static Exception failure;

    // "collection/document" -> the document's fields
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Removes every stored document. */
    public Task<Void> clearPersistence() {
        // Firestore fails this on an instance that is in use.
        documents.clear();
        return answer(null);
    }

    /** Test only: every request fails with e from now on (null: requests succeed again). */
    public static void setTestFailure(Exception e) {
        failure = e;
    }

    <T> Task<T> answer(T result) {
        // Already complete when returned, unlike Firestore's tasks.
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        if (failure != null) source.setException(failure);
        else source.setResult(result);
        return source.getTask();
    }
}
