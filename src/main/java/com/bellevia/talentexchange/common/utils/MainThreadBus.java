package com.bellevia.talentexchange.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.b.b.b_2;

import java.util.ArrayList;

/**
 * Keeps its own list of registered objects, so repeated b and c calls reach the superclass only
 * once.
 */
public class MainThreadBus extends b_2 {

    private ArrayList subscribers = new ArrayList();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void a(final Object event) {

        // Null events are dropped.
        if (event == null) {
            return;
        }

        // On the main thread the event goes straight to the superclass. From any other thread the
        // call is posted to the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.a(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.super.a(event);
                }
            });
        }
    }

    @Override
    public void b(Object object) {
        if (!subscribers.contains(object)) {
            subscribers.add(object);
            super.b(object);
        }
    }

    @Override
    public void c(Object object) {
        if (subscribers.contains(object)) {
            subscribers.remove(object);
            super.c(object);
        }
    }

}
