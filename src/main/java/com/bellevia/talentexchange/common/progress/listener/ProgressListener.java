/*
 * Receives running upload progress: the bytes written so far, the expected total, and whether the
 * two are equal.
 */
package com.bellevia.talentexchange.common.progress.listener;

public interface ProgressListener {

    void update(long currentBytesWritten, long totalBytes, boolean done);
}
