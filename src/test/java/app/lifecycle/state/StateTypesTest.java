/*
 * Checks that MemoizingSupplier calls its delegate once, even when eight threads ask at the same
 * moment. Every thread must see the value from that single call, and toString must then name it.
 */
package app.lifecycle.state;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class StateTypesTest {
    @Test
    public void supplierCallsDelegateOnceAcrossThreads() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // yield widens the window for other threads to arrive before the first call returns, so
        // unguarded memoizing would likely count more than one.
        MemoizingSupplier supplier = new MemoizingSupplier(() -> {
            Thread.yield();
            return "v" + calls.incrementAndGet();
        });
        // One latch releases all eight started threads together.
        CountDownLatch start = new CountDownLatch(1);
        Thread[] threads = new Thread[8];
        Object[] seen = new Object[8];
        for (int i = 0; i < 8; i++) {
            int n = i;
            threads[i] = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException ignored) {
                }
                seen[n] = supplier.get();
            });
            threads[i].start();
        }
        start.countDown();
        for (Thread t : threads) {
            t.join();
        }
        assertEquals(1, calls.get());
        for (Object v : seen) {
            assertEquals("v1", v);
        }
        assertEquals("Suppliers.memoize(<supplier that returned v1>)", supplier.toString());
    }
}
