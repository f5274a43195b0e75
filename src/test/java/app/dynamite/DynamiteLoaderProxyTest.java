/*
 * Checks the parcel layout that DynamiteLoaderProxy and DynamiteLoaderV2Proxy send. Each proxy
 * wraps a local Loader binder. Its onTransact enforces the expected interface token and records
 * the transaction code plus each field in the order it reads them. It then replies with no
 * exception and its own answer binder, which the proxy must hand back wrapped in an
 * IObjectWrapper.
 */
package app.dynamite;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.google.android.gms.dynamic.IObjectWrapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamiteLoaderProxyTest {
    /** A local loader: checks the token, records what it reads, replies with a binder. */
    static final class Loader extends Binder {
        /**
         * The interface token onTransact requires; a proxy that writes a different token makes
         * enforceInterface throw.
         */
        final String descriptor;
        final IBinder answer = new Binder();
        final List<Object> read = new ArrayList<>();

        Loader(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(descriptor);
            read.add(code);
            read.add(data.readStrongBinder());
            read.add(data.readString());
            read.add(data.readInt());
            if (code == 7) {
                read.add(data.readLong());
            } else if (data.dataAvail() > 0) {
                read.add(data.readStrongBinder());
            }
            // The status comes before the result binder, which is the usual AIDL reply order the
            // proxies read.
            reply.writeNoException();
            reply.writeStrongBinder(answer);
            return true;
        }
    }

    @Test
    public void callsWriteArgumentsInOrderAndReturnTheReplyBinder() throws Exception {
        IBinder context = new Binder();
        IBinder wrapper = new Binder();
        // Each lambda implements only asBinder, returning the binder the proxy is expected to
        // write into the parcel.
        IObjectWrapper contextObject = () -> context;
        IObjectWrapper wrapperObject = () -> wrapper;

        Loader v1 = new Loader("com.google.android.gms.dynamite.IDynamiteLoader");
        DynamiteLoaderProxy proxy = new DynamiteLoaderProxy(v1);
        IObjectWrapper result = proxy.loadModuleWithContext(contextObject, "mod", 5, wrapperObject);
        assertSame(v1.answer, result.asBinder());
        // loadModuleWithContext uses code 8 and writes the context binder, the module name, 5,
        // then the wrapper binder.
        assertEquals(List.of(8, context, "mod", 5, wrapper), v1.read);

        v1.read.clear();
        proxy.loadModuleWithFlags(contextObject, "mod", true, 42L);
        // loadModuleWithFlags uses code 7; the boolean true travels as the int 1, followed by the
        // long 42.
        assertEquals(List.of(7, context, "mod", 1, 42L), v1.read);

        Loader v2 = new Loader("com.google.android.gms.dynamite.IDynamiteLoaderV2");
        result = new DynamiteLoaderV2Proxy(v2).loadModuleV2(contextObject, "m2", 3, null);
        assertSame(v2.answer, result.asBinder());
        assertEquals(3, v2.read.get(0));
        // Index 0 shows the V2 call uses code 3. Index 4 is the trailing binder, where the null
        // wrapper arrives as a null binder.
        assertNull(v2.read.get(4));
    }

}
