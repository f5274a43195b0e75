// Stand-in for Firebase Firestore's SQLite target cache (Firestore is not served here): only the
// target globals and the document-key holder that persistence.CursorRowConsumer fills from rows.
package com.google.firebase.firestore.local;

import com.google.firebase.database.collection.ImmutableSortedSet;

import docs.DocKey;
import docs.VersionStamp;

import java.util.Collections;
import java.util.Comparator;

public final class SQLiteTargetCache {
    public int highestTargetId;
    public long lastListenSequenceNumber;
    public VersionStamp lastRemoteSnapshotVersion;
    public long targetCount;

    /** Collects the document keys of one target. */
    public static final class DocumentKeysHolder {
        public ImmutableSortedSet<DocKey> keys =
                new ImmutableSortedSet<>(Collections.emptyList(), Comparator.<DocKey>naturalOrder());
    }
}
