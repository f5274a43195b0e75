// Stand-in for Firebase Firestore's FieldIndex model (Firestore is not served here): only the
// index offset and index state that persistence.CursorRowConsumer builds from index_state rows.
package com.google.firebase.firestore.model;

import docs.DocKey;
import docs.VersionStamp;

public final class FieldIndex {
    private FieldIndex() {
    }

    /** How far an index has been brought up to date: read time, last document key, batch id. */
    public static final class IndexOffset {
        public final VersionStamp readTime;
        public final DocKey documentKey;
        public final int largestBatchId;

        public IndexOffset(final VersionStamp readTime, final DocKey documentKey, final int largestBatchId) {
            this.readTime = readTime;
            this.documentKey = documentKey;
            this.largestBatchId = largestBatchId;
        }
    }

    /** An index's per-user state: its sequence number and offset. */
    public static final class IndexState {
        public final long sequenceNumber;
        public final IndexOffset offset;

        public IndexState(final long sequenceNumber, final IndexOffset offset) {
            this.sequenceNumber = sequenceNumber;
            this.offset = offset;
        }
    }
}
