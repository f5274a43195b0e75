/*
 * Base Binder for review-service callbacks whose behaviour depends on an integer kind fixed at
 * construction. Incoming transactions first pass framework handling or a descriptor check. Kind 0
 * then goes to handleTransaction, kind 1 answers false, and every other kind ends in
 * onUnhandledTransaction. As shown here handleTransaction and onUnhandledTransaction both throw,
 * so working transactions depend on a subclass overriding handleTransaction or
 * dispatchTransaction.
 */
package app.review;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ReviewBinder extends Binder implements IInterface {
    /**
     * Chooses both the descriptor attached in the constructor and the transaction route in
     * onTransact.
     */
    public final int kind;

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (kind) {
            case 0:
                // Codes above LAST_CALL_TRANSACTION are framework ones, such as interface or dump
                // queries, and go to Binder first; if Binder does not handle one, it still reaches
                // the handler below. User codes must carry this binder's descriptor, or
                // enforceInterface throws.
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }

                // Kind 0 is the only kind that reaches handleTransaction, which receives no flags.
                return handleTransaction(code, data, reply);
            case 1:
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }

                // Kind 1 and every other kind share the same checks and then dispatchTransaction,
                // which separates them.
                return dispatchTransaction(code, data, reply, flags);
            default:
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }

                return dispatchTransaction(code, data, reply, flags);
        }
    }

    private boolean onUnhandledTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    public boolean handleTransaction(int code, Parcel data, Parcel reply) {
        throw null;
    }

    /**
     * Public and not final, so a subclass can replace the kind-1 false result and the fallback for
     * other kinds.
     */
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (this.kind) {
            case 1:
                return false;

            default:
                return onUnhandledTransaction(code, data, reply, flags);
        }
    }

    /**
     * Kind 2 ignores descriptor and always uses the in-app review callback descriptor; every other kind
     * uses the given descriptor.
     */
    public ReviewBinder(String descriptor, int kind) {
        // attachInterface sets what getInterfaceDescriptor returns, which onTransact checks
        // callers against.
        this.kind = kind;
        if (kind != 1) {
            if (kind != 2) {
                attachInterface(this, descriptor);
                return;
            }
            attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
            return;
        }
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
