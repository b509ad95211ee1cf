/*
 * Handler bound to the main looper that turns progress messages into dispatchStart,
 * dispatchProgress or dispatchFinish calls on a MainThreadProgressListener. Message codes are 2
 * for start, 1 for progress and 3 for finish, each carrying a ProgressUpdate in obj.
 */
package com.bellevia.talentexchange.common.progress.listener.main.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevia.talentexchange.common.progress.listener.main.MainThreadProgressListener;
import com.bellevia.talentexchange.common.network.progress.listener.main.update.ProgressUpdate;

import java.lang.ref.WeakReference;

/**
 * Progress Handler
 */
public abstract class ListenerHandler extends Handler {

    /**
     * Weak so that queued messages do not keep the listener alive; once it is collected, get
     * returns null and each message is skipped.
     */
    private final WeakReference<MainThreadProgressListener> listenerRef;

    public ListenerHandler(MainThreadProgressListener listener) {
        // Binding to the main looper makes handleMessage run on the main thread, whatever thread
        // sent the message.
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    public abstract void dispatchStart(MainThreadProgressListener listener, long currentBytesWritten, long totalBytes, boolean done);

    public abstract void dispatchProgress(MainThreadProgressListener listener, long currentBytesWritten, long totalBytes, boolean done);

    public abstract void dispatchFinish(MainThreadProgressListener listener, long currentBytesWritten, long totalBytes, boolean done);

    @Override
    public void handleMessage(Message msg) {
        // The listener is looked up again for each message, because it may be collected between
        // messages.
        switch (msg.what) {
            case 2:
                MainThreadProgressListener startListener = listenerRef.get();
                if (startListener != null) {
                    ProgressUpdate startUpdate = (ProgressUpdate) msg.obj;
                    dispatchStart(startListener, startUpdate.getCurrentBytes(), startUpdate.getTotalBytes(), startUpdate.isDone());
                }
                break;
            case 1:
                MainThreadProgressListener progressListener = listenerRef.get();
                if (progressListener != null) {
                    ProgressUpdate progressUpdate = (ProgressUpdate) msg.obj;
                    dispatchProgress(progressListener, progressUpdate.getCurrentBytes(), progressUpdate.getTotalBytes(), progressUpdate.isDone());
                }
                break;
            case 3:
                MainThreadProgressListener finishListener = listenerRef.get();
                if (finishListener != null) {
                    ProgressUpdate finishUpdate = (ProgressUpdate) msg.obj;
                    dispatchFinish(finishListener, finishUpdate.getCurrentBytes(), finishUpdate.getTotalBytes(), finishUpdate.isDone());
                }
                break;
            // Messages with other codes fall through to the default Handler behaviour.
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
