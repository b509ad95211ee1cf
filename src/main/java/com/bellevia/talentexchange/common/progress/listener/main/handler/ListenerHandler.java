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
     * Weak so pending messages do not keep the listener reachable. Once it is collected, queued
     * updates are silently dropped.
     */
    private final WeakReference<MainThreadProgressListener> listenerRef;

    public ListenerHandler(MainThreadProgressListener listener) {
        // Main looper so dispatch runs on the UI thread, whatever thread called sendMessage.
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    public abstract void dispatchStart(MainThreadProgressListener listener, long currentBytesWritten, long totalBytes, boolean done);

    public abstract void dispatchProgress(MainThreadProgressListener listener, long currentBytesWritten, long totalBytes, boolean done);

    public abstract void dispatchFinish(MainThreadProgressListener listener, long currentBytesWritten, long totalBytes, boolean done);

    @Override
    public void handleMessage(Message msg) {
        // 2 = start, 1 = progress, 3 = finish, as sent by MainThreadProgressListener.update. Other
        // codes go to the default Handler behaviour.
        switch (msg.what) {
            case 2:
                MainThreadProgressListener l1 = listenerRef.get();
                if (l1 != null) {
                    ProgressUpdate pu1 = (ProgressUpdate) msg.obj;
                    dispatchStart(l1, pu1.getCurrentBytes(), pu1.getTotalBytes(), pu1.isDone());
                }
                break;
            case 1:
                MainThreadProgressListener l = listenerRef.get();
                if (l != null) {
                    ProgressUpdate pu2 = (ProgressUpdate) msg.obj;
                    dispatchProgress(l, pu2.getCurrentBytes(), pu2.getTotalBytes(), pu2.isDone());
                }
                break;
            case 3:
                MainThreadProgressListener l2 = listenerRef.get();
                if (l2 != null) {
                    ProgressUpdate pu = (ProgressUpdate) msg.obj;
                    dispatchFinish(l2, pu.getCurrentBytes(), pu.getTotalBytes(), pu.isDone());
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
