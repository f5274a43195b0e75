package docs;

import com.google.firebase.Timestamp;

/** The time a version of the data was read or written. */
public final class VersionStamp {
    public final Timestamp timestamp;

    public VersionStamp(final Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
