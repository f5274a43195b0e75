/*
 * Checks how ReviewBinder answers transactions. Built with kind 2, it reports the review-callback
 * descriptor whatever name it was given and rejects a wrong interface token with
 * SecurityException. It also leaves system codes such as INTERFACE_TRANSACTION to Binder. Built
 * with kind 1, it accepts the name it was given as its token and returns false for app code 1.
 */
package app.review;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.IBinder;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReviewBinderTest {
    private static final String CALLBACK =
            "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback";

    @Test
    public void checksTokenAndPassesSystemCodesToBinder() throws Exception {
        // The name passed in has no effect on kind 2, which answers to the fixed callback
        // descriptor.
        ReviewBinder binder = new ReviewBinder("ignored", 2);
        assertEquals(CALLBACK, binder.getInterfaceDescriptor());
        assertSame(binder, binder.queryLocalInterface(CALLBACK));

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("wrong.Descriptor");
        // Rewinds the parcel so onTransact reads the token from the start.
        data.setDataPosition(0);
        assertThrows(SecurityException.class, () -> binder.onTransact(1, data, reply, 0));

        // A system code is answered by Binder itself: the interface query replies the descriptor.
        data.setDataSize(0);
        assertTrue(binder.onTransact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        // Rewinds reply to read the descriptor Binder wrote into it.
        reply.setDataPosition(0);
        assertEquals(CALLBACK, reply.readString());

        // Kind 1 accepts its own token and reports app codes as unhandled.
        ReviewBinder kind1 = new ReviewBinder("x.Service", 1);
        // Empties data so the wrong token written earlier is gone and only the new one is read.
        data.setDataSize(0);
        data.writeInterfaceToken("x.Service");
        data.setDataPosition(0);
        // The absence of a SecurityException shows kind 1 checks against its given name.
        assertFalse(kind1.onTransact(1, data, reply, 0));
        // Obtained parcels come from a pool and are handed back here.
        data.recycle();
        reply.recycle();
    }
}
