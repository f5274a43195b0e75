package remote;

import android.os.IBinder;
import android.os.IInterface;

/** An object passed over a binder, known only by its binder. */
public interface RemoteObject extends IInterface {

    final class Converter {
        private Converter() {
        }

        /** The object behind a binder read from a reply; null for a null binder. */
        public static RemoteObject fromBinder(final IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}
