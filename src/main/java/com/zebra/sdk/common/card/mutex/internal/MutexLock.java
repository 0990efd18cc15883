package com.zebra.sdk.common.card.mutex.internal;

import com.zebra.sdk.comm.ConnectionException;

/**
 * Holds the named lock from its creation until unlock().
 */
public class MutexLock {
    private final Mutex mutex;

    public MutexLock(String name) {
        mutex = new Mutex(name);
        mutex.lock();
    }

    /** Takes the named lock, waiting at most timeout milliseconds. */
    public MutexLock(String name, long timeout) throws ConnectionException {
        mutex = new Mutex(name);
        if (!mutex.lock(timeout)) {
            throw new ConnectionException("Timed out waiting for " + name);
        }
    }

    public void unlock() {
        mutex.unlock();
    }
}
