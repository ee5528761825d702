package com.ct108.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Stand-in for the host framework's activity hooks: the host forwards its game activity's
 * lifecycle to the plug-in through this class.
 */
public abstract class IPluginActivity {

    public IPluginActivity(Activity context) {
    }

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void finish();
}
