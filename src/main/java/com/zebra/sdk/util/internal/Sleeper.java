package com.zebra.sdk.util.internal;

/**
 * Pauses the calling thread.
 */
public class Sleeper {
    private Sleeper() {
    }

    /** Sleeps for the given milliseconds; an interruption ends the sleep and is kept on the thread. */
    public static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
