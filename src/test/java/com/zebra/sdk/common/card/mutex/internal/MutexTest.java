/*
 * Checks that MutexLock and Mutex lock by name across threads. While the main thread holds
 * "printer-A", a second thread's timed attempt on that name fails with ConnectionException, and a
 * lock on "printer-B" succeeds. After unlock, "printer-A" can be taken again. One AtomicBoolean
 * carries each thread's result back, and each thread is joined before the value is read.
 */
package com.zebra.sdk.common.card.mutex.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zebra.sdk.comm.ConnectionException;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class MutexTest {
    @Test
    public void locksOfOneNameAreOneLock() throws Exception {
        MutexLock held = new MutexLock("printer-A");
        AtomicBoolean other = new AtomicBoolean();
        Thread thread = new Thread(() -> {
            try {
                new MutexLock("printer-A", 100).unlock();
                other.set(true);
            } catch (ConnectionException e) {
                other.set(false);
            }
        });
        thread.start();
        thread.join();
        assertFalse(other.get());
        Thread free = new Thread(() -> other.set(new Mutex("printer-B").lock(100)));
        free.start();
        free.join();
        assertTrue(other.get());
        held.unlock();
        Thread after = new Thread(() -> {
            try {
                new MutexLock("printer-A", 100).unlock();
                other.set(true);
            } catch (ConnectionException e) {
                fail();
            }
        });
        // Reset the flag so a true afterwards can only come from the last thread.
        other.set(false);
        after.start();
        after.join();
        assertTrue(other.get());
    }
}
