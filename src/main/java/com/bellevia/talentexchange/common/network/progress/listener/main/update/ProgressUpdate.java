package com.bellevia.talentexchange.common.network.progress.listener.main.update;

/**
 * One progress report of an upload, carried from the writing thread to the main thread.
 */
public class ProgressUpdate {

    private final long currentBytes;
    private final long totalBytes;
    private final boolean done;

    public ProgressUpdate(long currentBytes, long totalBytes, boolean done) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isDone() {
        return done;
    }
}
