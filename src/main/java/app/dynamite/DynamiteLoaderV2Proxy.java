/*
 * Client-side Binder proxy for the IDynamiteLoaderV2 interface, built the same way as the first
 * loader proxy. Both calls write the context, module name, int flags and a second wrapper in that
 * order, transact, and unwrap the reply's strong binder as an IObjectWrapper.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.RemoteProxy;

import parcel.ParcelWriter;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DynamiteLoaderV2Proxy extends RemoteProxy
{
    public DynamiteLoaderV2Proxy(final IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }
    
    public final IObjectWrapper createModuleContextV2(final IObjectWrapper context, final String moduleName, final int flags, final IObjectWrapper wrapper) throws RemoteException {
        final Parcel data = this.newRequest();
        ParcelWriter.writeInterface(data, context);
        data.writeString(moduleName);
        data.writeInt(flags);
        ParcelWriter.writeInterface(data, wrapper);
        final Parcel reply = this.transact(2, data);
        final IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
    
    public final IObjectWrapper loadModuleV2(final IObjectWrapper context, final String moduleName, final int flags, final IObjectWrapper wrapper) throws RemoteException {
        final Parcel data = this.newRequest();
        ParcelWriter.writeInterface(data, context);
        data.writeString(moduleName);
        data.writeInt(flags);
        ParcelWriter.writeInterface(data, wrapper);
        // Differs from createModuleContextV2 only in its transaction code, 3 instead of 2, so
        // swapping the codes silently swaps the remote operations.
        final Parcel reply = this.transact(3, data);
        final IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
