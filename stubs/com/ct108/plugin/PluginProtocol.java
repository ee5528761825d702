/*
 * Only InitInApplication has a body, and it is empty; subclasses must implement every other
 * host-facing call.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;

import com.ct108.plugin.callback.LogoutCallback;

import java.util.Hashtable;

/**
 * Stand-in for the host framework's channel plug-in base: the methods the host calls on a plug-in.
 */
public abstract class PluginProtocol {

    public void InitInApplication(Context context) {
    }

    public abstract void InitInStartActivity(Activity context, ConfigInfo configInfo);

    public abstract void InitInActivity(Context context, ConfigInfo configInfo);

    public abstract String getUserId();

    public abstract String getUserName();

    public abstract boolean isLogined();

    public abstract void login();

    public abstract void logout();

    public abstract void accountSwitch();

    public abstract void waitingForExit(LogoutCallback callback);

    public abstract void destroy();

    public abstract void moreGame();

    public abstract String getSessionID();

    public abstract boolean isMusicEnabled();

    public abstract void OnPayOrder(Hashtable<String, String> info);

    public abstract void modifyName();

    public abstract void enterPlatform();
}
