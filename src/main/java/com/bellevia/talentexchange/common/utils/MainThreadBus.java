/*
 * An Otto Bus that delivers each non-null event on the main thread. Posts made on the main looper
 * go straight to the superclass, and posts from other threads are queued on a main-looper Handler.
 */
package com.bellevia.talentexchange.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import java.util.ArrayList;

/**
 * Keeps its own list of registered objects, so repeated register and unregister calls reach the
 * superclass only once.
 */
public class MainThreadBus extends Bus {

    /**
     * Membership is tested with contains and remove, so it follows the subscribers' equals
     * methods.
     */
    private ArrayList subscribers = new ArrayList();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {

        if (event == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // Off the main thread the post is deferred, so the event is delivered after this call
            // returns.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.super.post(event);
                }
            });
        }
    }

    @Override
    public void register(Object object) {
        if (!subscribers.contains(object)) {
            subscribers.add(object);
            super.register(object);
        }
    }

    @Override
    public void unregister(Object object) {
        if (subscribers.contains(object)) {
            subscribers.remove(object);
            super.unregister(object);
        }
    }

}
