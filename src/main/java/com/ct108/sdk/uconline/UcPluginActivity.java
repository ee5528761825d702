/*
 * Lifecycle hooks that the plugin framework forwards from the host activity; only creation and
 * start do any work. On creation in the main activity, an intent flagged as brought to front marks
 * this as a repeated instance and finishes it. On start, a main activity that is not a repeat
 * reruns the network check and SDK initialisation while the init-success flag is still false.
 */
package com.ct108.sdk.uconline;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.ct108.plugin.IPluginActivity;

public class UcPluginActivity extends IPluginActivity {

    // 是否是重复创建的Activity
    public boolean mRepeatCreate = false;
    private Activity activity = null;

    public UcPluginActivity(final Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public void onCreate() {
        if (UcSdkOnlinePlugin.isInMainActivity) {
            // Only this one bit decides; any other flags on the intent are ignored.
            if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                // Activity was brought to front and not created,
                // Thus finishing this will get us to the last viewed activity
                mRepeatCreate = true;
                activity.finish();
                return;
            }
        }

    }

    @Override
    public void onStart() {
        // A repeated instance was already finished in onCreate, so it must not start another
        // initialisation.
        if (!mRepeatCreate) {
            Log.i(UcSdkOnlinePlugin.TAG, "is in onstart");
            if (UcSdkOnlinePlugin.isInMainActivity && !UcSdkOnlinePlugin.isInitSuccess) {
                UcSdkOnlinePlugin.ucNetworkAndInitUCGameSDK();
            }

        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void finish() {

    }
}
