/*
 * Client-side Binder proxy for the IDynamiteLoader interface. Each method gets a request Parcel
 * from newRequest, writes its arguments in a fixed order and sends it with a method-specific
 * transaction code. It then converts the strong binder in the reply into an IObjectWrapper before
 * recycling the reply. The write order, types and codes must match the remote implementation
 * exactly, or the remote side reads misaligned data.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.RemoteProxy;

import parcel.ParcelWriter;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DynamiteLoaderProxy extends RemoteProxy
{
    public DynamiteLoaderProxy(final IBinder binder) {
        // The descriptor string must match what the remote loader expects, or every transaction
        // below is rejected.
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }
    
    public final IObjectWrapper createModuleContext(final IObjectWrapper context, final String moduleName, final int flags) throws RemoteException {
        final Parcel data = this.newRequest();
        ParcelWriter.writeInterface(data, context);
        data.writeString(moduleName);
        data.writeInt(flags);
        // Code 2. getModuleVersion sends the identical argument layout under code 4, so only the
        // code tells the two calls apart.
        final Parcel reply = this.transact(2, data);
        final IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The binder is read before recycle, because a recycled Parcel must not be read again.
        reply.recycle();
        return result;
    }
    
    public final IObjectWrapper getModuleVersion(final IObjectWrapper context, final String moduleName, final int flags) throws RemoteException {
        final Parcel data = this.newRequest();
        ParcelWriter.writeInterface(data, context);
        data.writeString(moduleName);
        data.writeInt(flags);
        final Parcel reply = this.transact(4, data);
        final IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
    
    public final IObjectWrapper loadModuleWithContext(final IObjectWrapper context, final String moduleName, final int flags, final IObjectWrapper wrapper) throws RemoteException {
        final Parcel data = this.newRequest();
        ParcelWriter.writeInterface(data, context);
        data.writeString(moduleName);
        data.writeInt(flags);
        // Same prefix as createModuleContext with a second wrapper appended, sent under code 8.
        ParcelWriter.writeInterface(data, wrapper);
        final Parcel reply = this.transact(8, data);
        final IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
    
    public final IObjectWrapper loadModuleWithFlags(final IObjectWrapper context, final String moduleName, final boolean enabled, final long value) throws RemoteException {
        final Parcel data = this.newRequest();
        ParcelWriter.writeInterface(data, context);
        data.writeString(moduleName);
        int enabledFlag;
        if (enabled) {
            enabledFlag = 1;
        }
        else {
            enabledFlag = 0;
        }
        // The boolean is sent as an int, 1 or 0, and is followed by a 64-bit long instead of the
        // int flags the other calls send.
        data.writeInt(enabledFlag);
        data.writeLong(value);
        final Parcel reply = this.transact(7, data);
        final IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
