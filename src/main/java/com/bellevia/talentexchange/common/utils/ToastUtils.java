/*
 * Shows messages through one shared long-duration Toast built on the application context, and
 * skips repeats of the same message within a three-second window.
 */
package com.bellevia.talentexchange.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bellevia.talentexchange.common.BaseApplication;

public class ToastUtils {
    private static Toast toast;
    private static String lastContextName = "";
    private static String lastMessage = "";
    private static long currentShowTime;
    private static long lastFirstShowTime;

    private static void showCurrentToast() {
        if (toast != null) {
            Log.e("ToastUtil", ">>>>>>>>>>>>>>>>>>>show popup");
            toast.show();
        }
    }

    /**
     * 使用方式：ToastUtils.showMessage(this, "set exchanged.");
     */
    public static void showMessage(Context context, String message) {
        String contextName = context.getClass().toString();
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_LONG);
            showCurrentToast();
            lastFirstShowTime = System.currentTimeMillis();
        } else {
            currentShowTime = System.currentTimeMillis();
            // Inside the 3000 ms window, only a message that differs from the last one is shown,
            // and the window start stays put. After the window the message is always shown and the
            // window restarts. For example, "A" at 0 shows, "A" at 1000 is skipped, "B" at 2000
            // shows, and "B" at 3500 shows and restarts the window.
            if (currentShowTime - lastFirstShowTime <= 3000) {
                if (!TextUtils.isEmpty(lastMessage) && !lastMessage.equals(message)) {
                    toast.cancel();
                    toast.setText(message);
                    showCurrentToast();
                }
            } else {
                toast.setText(message);
                showCurrentToast();
                lastFirstShowTime = currentShowTime;
            }
        }
        lastMessage = message;
        lastContextName = contextName;
    }
}
