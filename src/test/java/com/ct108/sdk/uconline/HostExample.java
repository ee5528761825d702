/*
 * Drives the plug-in through the host's whole sequence in one Robolectric run and prints each step
 * to stdout with the prefix "host: ". The steps are start-up, then game init with the network
 * first taken away and then given back, then login and the user centre, three pay orders, an
 * account switch and logout, and finally exit, first cancelled and then confirmed. UCGameSdk
 * answers and runOnMainThread work are posted to the main looper, so each call is followed by
 * idle() before its result is read. Static plug-in state and the ConfigReader and UCGameSdk
 * singletons carry over from step to step.
 */
package com.ct108.sdk.uconline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.common.ConfigReader;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * The host's part, as the host framework does it: loads the plug-in and runs its jobs in order.
 * Started by `mvn -q test-compile exec:exec`; the last step ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        UcSdkOnlinePlugin plugin = new UcSdkOnlinePlugin();
        say("1. start-up");
        plugin.InitInApplication(RuntimeEnvironment.getApplication());
        plugin.InitInStartActivity(Robolectric.buildActivity(Activity.class).setup().get(), null);

        say("2. game init, first with no network");
        // The game activity is built from a VIEW intent whose data URI the plug-in can read during
        // init; here the URI carries a query string.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://pullup?from=notification"));
        Activity game = Robolectric.buildActivity(Activity.class, intent).setup().get();
        UcPluginActivity hooks = new UcPluginActivity(game);
        hooks.onCreate();
        // Set before InitInActivity because the unit tests show the setting is read at init; any
        // value other than lower-case "false" keeps the tips on.
        ConfigReader.getInstance().getUserSDK().put("isShowPluginTip", "true");
        ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The connected NetworkInfo is kept so step 81 can restore it; a null active network is
        // what APNUtil.isNetworkAvailable reports as offline.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        plugin.InitInActivity(game, new ConfigInfo("123456"));
        idle();
        // With no network, the unit tests expect a non-cancelable dialog whose positive button
        // opens the system settings for a result.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        say("dialog shown: " + shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        say("started for result: " + shadowOf(game).getNextStartedActivityForResult().intent.getAction());
        // Network is restored before onStart, since onStart is where the unit test expects init to
        // be tried again.
        network.setActiveNetworkInfo(connected);
        hooks.onStart();
        idle();
        say("init succeeded: " + UcSdkOnlinePlugin.isInitSuccess);

        say("3. login and user centre");
        plugin.login();
        idle();
        say("session id: " + plugin.getSessionID() + ", user id: " + plugin.getUserId() + ", user name: "
                + plugin.getUserName() + ", logged in: " + plugin.isLogined() + ", music: " + plugin.isMusicEnabled());
        plugin.modifyName();
        plugin.enterPlatform();

        say("4. pay");
        plugin.OnPayOrder(order("CP-1001", "6.00"));
        idle();
        // Real sleep, 100 ms past the 1000 ms window in which a repeated pay event is dropped, so
        // the second order's event is not swallowed.
        Thread.sleep(1100);
        plugin.OnPayOrder(order("CP-1002", "30.00"));
        idle();
        // No amount is put in this order, which the unit tests expect to be reported as a failed
        // order.
        plugin.OnPayOrder(order("CP-1003", null));
        idle();

        say("5. account switch, then logout");
        plugin.accountSwitch();
        idle();
        plugin.logout();
        idle();

        say("6. exit: cancel, then confirm");
        LogoutCallback callback = new LogoutCallback() {
            public void onConfirm() {
                say("exit callback: onConfirm");
            }

            public void onCancel() {
                say("exit callback: onCancel");
            }
        };
        plugin.waitingForExit(callback);
        idle();
        // The negative button makes UCGameSdk send event 16, which should reach the callback's
        // onCancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        plugin.waitingForExit(callback);
        idle();
        // The positive button makes UCGameSdk send event 15, the exit event.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        say("not reached: the plug-in ends the process on exit");
    }

    /**
     * Keys are the host's order fields; the amount is left out when null so the missing-amount
     * path runs, and the sign is the number with a prefix, e.g. "sign-CP-1001".
     */
    private static Hashtable<String, String> order(String number, String amount) {
        Hashtable<String, String> info = new Hashtable<>();
        if (amount != null) {
            info.put("res_client_amount", amount);
        }
        info.put("res_client_transaction_num_cp", number);
        info.put("res_client_custom_info", "gift");
        info.put("res_client_notify_url", "http://localhost/notify");
        info.put("res_client_account_id", "account-1");
        info.put("res_client_sign_typ", "MD5");
        info.put("res_client_sign", "sign-" + number);
        return info;
    }

    /**
     * Runs every task queued on the main looper, including events posted by UCGameSdk.send and
     * runOnMainThread.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String line) {
        System.out.println("host: " + line);
    }
}
