package com.zebra.sdk.common.card.mutex.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock known by its name: every Mutex of the same name shares one lock, so that code that does
 * not share objects can still take turns. The holder may take it again; each lock() needs its
 * unlock().
 */
public class Mutex {
    private static final Map<String, ReentrantLock> LOCKS = new HashMap<>();

    private final ReentrantLock lock;

    public Mutex(String name) {
        synchronized (LOCKS) {
            ReentrantLock named = LOCKS.get(name);
            if (named == null) {
                named = new ReentrantLock();
                LOCKS.put(name, named);
            }
            lock = named;
        }
    }

    /** Takes the lock, waiting at most timeout milliseconds; false if it could not. */
    public boolean lock(long timeout) {
        try {
            return lock.tryLock(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }
}
