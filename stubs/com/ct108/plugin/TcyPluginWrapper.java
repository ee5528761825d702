package com.ct108.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the host framework's helpers: the main thread, and the hand-over from the start
 * activity to the game activity (logged under tag "TcyPluginWrapper").
 */
public class TcyPluginWrapper {

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void SwitchToGameActivity(Activity context) {
        Log.i("TcyPluginWrapper", "SwitchToGameActivity " + context.getClass().getName());
    }
}
