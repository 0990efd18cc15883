package com.zebra.sdk.device;

/**
 * Told how much of a long write has gone out.
 */
public interface ProgressMonitor {
    void updateProgress(int bytesWritten, int totalBytes);
}
