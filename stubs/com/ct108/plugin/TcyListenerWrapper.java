package com.ct108.plugin;

import android.util.Log;

/**
 * Stand-in for the host framework's listener: a callback is passed on to the game, here as one
 * log line under tag "TcyListenerWrapper".
 */
public class TcyListenerWrapper {
    public static final String TAG = "TcyListenerWrapper";
    private static final TcyListenerWrapper INSTANCE = new TcyListenerWrapper();

    public static TcyListenerWrapper getInstance() {
        return INSTANCE;
    }

    public void onCallback(int code, String msg, Object data) {
        Log.i(TAG, "onCallback " + code + " " + msg);
    }
}
