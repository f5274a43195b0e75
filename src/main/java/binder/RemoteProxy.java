package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: each request starts with the interface token, and each reply
 * is checked for an exception written by the remote side.
 */
public abstract class RemoteProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(final IBinder remote, final String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A new request parcel holding the interface token. */
    protected final Parcel newRequest() {
        final Parcel data = Parcel.obtain();
        // The remote side checks this token against its own descriptor before reading the
        // arguments.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data with the code, recycles data, and returns the reply after reading its exception
     * header (a remote exception is thrown here). The caller recycles the reply.
     */
    protected final Parcel transact(final int code, final Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make a two-way call that blocks until the reply arrives.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            // The reply never reaches the caller on this path, so it is recycled here.
            reply.recycle();
            throw e;
        } finally {
            // data is recycled on every path, so callers must not touch it after this call.
            data.recycle();
        }
        return reply;
    }
}
