package parcel;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Writes the interface's binder, or a null binder for a null interface. */
    public static void writeInterface(final Parcel data, final IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
