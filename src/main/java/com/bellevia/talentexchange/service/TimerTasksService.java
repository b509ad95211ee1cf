/*
 * Forces a fresh login 60 days after the service is created. onCreate cancels any earlier timer,
 * starts a new one and schedules a LogoutTask. When the task fires on the timer thread, it posts
 * to the handler, which stops the service and runs forceLogout. forceLogout opens the login
 * screen, sets the sign-in cache flag, clears the eligibility cache and shows a toast.
 */
package com.bellevia.talentexchange.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTasksService extends Service {

    /**
     * Static; each onCreate replaces it with a fresh Timer and onDestroy cancels it.
     */
    private static Timer logoutTimer = new Timer();
    private Context context;

    private class LogoutTask extends TimerTask {
        @Override
        public void run() {
            // Timer tasks run on the Timer's own thread, so the work is handed to the handler's
            // thread before touching the UI.
            handler.sendEmptyMessage(0);
        }
    }
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            TimerTasksService.super.stopSelf();
            TimerTasksService.forceLogout(context);
        }
    };

    // Forces a new login after 60 days
    private void scheduleLogout(){
        // The long literal 60l keeps 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms from overflowing
        // int, whose maximum is about 2.1 billion.
        logoutTimer.schedule(new LogoutTask(), 60l * 24 * 60 * 60 * 1000);
    }

    public static void forceLogout(Context context){
        Intent intent = new Intent("com.talentexchange.LOGIN_ACTION");
        // NEW_TASK is required when starting an activity from a non-Activity context, and
        // CLEAR_TASK drops the existing back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ACacheHelper.setMemoryCache(context, "SIGNIN_FLAG", "SIGNIN_FLAG_LOGIN", true);
        ACacheHelper.clearCache(context, "ELIGIBILITY_FLAG");
        Toast.makeText(context, "You have been loggined for 60 days, please log back in to continue.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = TimerTasksService.this;
        // A cancelled Timer cannot schedule again, hence the new instance on the next line.
        logoutTimer.cancel();
        logoutTimer = new Timer();
        scheduleLogout();
    }

    @Override
    public void onDestroy() {
        logoutTimer.cancel();
        // Drops a logout message that may already be queued, so it cannot run after the service is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
