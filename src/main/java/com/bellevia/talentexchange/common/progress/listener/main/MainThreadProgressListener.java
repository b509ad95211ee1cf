/*
 * Turns upload progress updates from any thread into onStart, onProgress and onFinish calls on the
 * main thread. Each update posts messages to a main-looper handler: a start message once for each
 * listener, a progress message every time, and a finish message when done is true. The handler
 * holds the listener only weakly, so messages that arrive after the listener is collected are
 * dropped.
 */
package com.bellevia.talentexchange.common.progress.listener.main;

import android.os.Handler;
import android.os.Message;

import com.bellevia.talentexchange.common.progress.listener.ProgressListener;
import com.bellevia.talentexchange.common.progress.listener.main.handler.ListenerHandler;
import com.bellevia.talentexchange.common.network.progress.listener.main.update.ProgressUpdate;

/**
 * Progress Listener on main thread to update UI
 */
public abstract class MainThreadProgressListener implements ProgressListener {

    private final Handler handler;
    /**
     * Never reset, so onStart fires once for each listener instance even if the body is written
     * again.
     */
    private boolean started = false;

    public MainThreadProgressListener() {
        super();
        handler = new ListenerDispatcher(this);
    }

    @Override
    public void update(long currentBytesWritten, long totalBytes, boolean done) {
        if (!this.started) {
            this.started = true;

            Message message = Message.obtain();
            message.obj = new ProgressUpdate(currentBytesWritten, totalBytes, done);
            message.what = 2;
            handler.sendMessage(message);

        }

        Message message = Message.obtain();
        message.obj = new ProgressUpdate(currentBytesWritten, totalBytes, done);
        message.what = 1;
        handler.sendMessage(message);

        if (done) {
            Message finishMessage = Message.obtain();
            finishMessage.obj = new ProgressUpdate(currentBytesWritten, totalBytes, done);
            finishMessage.what = 3;
            handler.sendMessage(finishMessage);
        }
    }

    public abstract void onProgress(long currentBytesWritten, long totalBytes, boolean done);

    public void onStart(long currentBytesWritten, long totalBytes, boolean done) {
    }

    public void onFinish(long currentBytesWritten, long totalBytes, boolean done) {
    }

    /**
     * Static, so it holds no hidden reference to the listener; the listener reaches it only
     * through the weak reference in ListenerHandler.
     */
    private static class ListenerDispatcher extends ListenerHandler {

        public ListenerDispatcher(MainThreadProgressListener listener) {
            super(listener);
        }

        @Override
        public void dispatchStart(MainThreadProgressListener listener, long currentBytesWritten, long totalBytes, boolean done) {
            if (listener != null) {
                listener.onStart(currentBytesWritten, totalBytes, done);
            }
        }

        @Override
        public void dispatchProgress(MainThreadProgressListener listener, long currentBytesWritten, long totalBytes, boolean done) {
            if (listener != null) {
                listener.onProgress(currentBytesWritten, totalBytes, done);
            }
        }

        @Override
        public void dispatchFinish(MainThreadProgressListener listener, long currentBytesWritten, long totalBytes, boolean done) {
            if (listener != null) {
                listener.onFinish(currentBytesWritten, totalBytes, done);
            }
        }
    }

}
