package com.ct108.plugin;

import android.util.Log;

/**
 * Stand-in for the host framework's result sink: what the plug-in reports is passed on to the
 * game, here as one log line under tag "TcyPlugin".
 */
public class TcyPlugin {
    public static final String TAG = "TcyPlugin";
    private static final TcyPlugin INSTANCE = new TcyPlugin();

    public static TcyPlugin getInstance() {
        return INSTANCE;
    }

    public void onChannelLogined(int code, String msg, Object data) {
        Log.i(TAG, "onChannelLogined " + code + " " + msg);
    }

    public void onChannelPayed(int code, String msg, Object data) {
        Log.i(TAG, "onChannelPayed " + code + " " + msg);
    }
}
