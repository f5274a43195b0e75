// Stand-in for Firebase Firestore, not on this machine; see FirebaseFirestore.
package com.google.firebase.firestore;

import java.util.Map;

public final class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** The field as a Long, or null when the document or field is missing. */
    public Long getLong(String field) {
        Object value = data == null ? null : data.get(field);
        // A field that is not a number gives null here; Firestore throws.
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
