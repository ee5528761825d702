/*
 * Checks each host-facing job of the plug-in, and the listener branches behind them, by counting
 * log lines that the host-side classes write under their tags. count() matches those lines by
 * prefix. Calls into UCGameSdk post their answers to the main looper, so an assertion made before
 * idle() sees the state from before delivery; initSucceedsAndRunsTheLoginAskedForBeforeIt relies
 * on this. Static fields on UcSdkOnlinePlugin and LoginCallBack, the ConfigReader settings and the
 * UCGameSdk receiver list all outlive a test, so tearDown resets them. Most tests call init()
 * first so that event 1 has been delivered before the job runs.
 */
package com.ct108.sdk.uconline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.OrderInfo;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.common.ConfigReader;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a job of the plug-in, as the host joins it, then the branches that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UcSdkOnlinePluginTest {
    private final Activity game = gameActivity(0);
    private final UcSdkOnlinePlugin plugin = new UcSdkOnlinePlugin();
    /**
     * The same singleton the plug-in talks to; send() on it plays the SDK answers that UCGameSdk
     * never produces by itself.
     */
    private final UCGameSdk sdk = UCGameSdk.defaultSdk();

    @After
    public void tearDown() {
        // Runs after every test because UCGameSdk keeps its receiver list across tests; the
        // destroy test expects a destroyed plug-in to take no more events.
        plugin.destroy();
        // These statics survive from test to test in one JVM, so each is put back to the value a
        // fresh run starts with.
        UcSdkOnlinePlugin.isInMainActivity = false;
        UcSdkOnlinePlugin.isInitSuccess = false;
        UcSdkOnlinePlugin.isShowPluginTip = true;
        UcSdkOnlinePlugin.isExitLogout = false;
        UcSdkOnlinePlugin.isOrderCreateSuccess = false;
        UcSdkOnlinePlugin.isOrderSubmitSuccess = false;
        UcSdkOnlinePlugin.sid = null;
        LoginCallBack.isLogin = false;
        // Removed so that the next init reads the setting as absent.
        ConfigReader.getInstance().getUserSDK().remove("isShowPluginTip");
    }

    // 1 start-up
    @Test
    public void startActivityIsHandedToTheGame() {
        plugin.InitInApplication(game.getApplication());
        plugin.InitInStartActivity(game, null);
        assertEquals(1, count("TcyPluginWrapper", "SwitchToGameActivity"));
    }

    // 2 game init
    @Test
    public void initSucceedsAndRunsTheLoginAskedForBeforeIt() {
        plugin.InitInActivity(game, new ConfigInfo("123456"));
        // Called before idle(), while init's success event is still queued; the test expects this
        // login to run once init completes.
        plugin.login();
        assertFalse(UcSdkOnlinePlugin.isInitSuccess);
        idle();
        assertTrue(UcSdkOnlinePlugin.isInitSuccess);
        // Only the data URI's string is expected, with no extras added.
        assertEquals("game://pullup", UcSdkOnlinePlugin.pullupInfo);
        // The prefix matches only if the gameParams value prints as GameParamInfo does, with the
        // ConfigInfo app id "123456" as the game id.
        assertEquals(1, count("UCGameSdk", "initSdk gameId=123456"));
        assertEquals(1, count(TcyPlugin.TAG, "onChannelLogined 0 登录成功"));
    }

    @Test
    public void onlyFalseTurnsTheTipsOff() throws Exception {
        // A capital "F" is expected to leave the tips on; the second plug-in is destroyed so that
        // its receiver takes none of the later events.
        ConfigReader.getInstance().getUserSDK().put("isShowPluginTip", "False");
        UcSdkOnlinePlugin other = new UcSdkOnlinePlugin();
        other.InitInActivity(game, new ConfigInfo("123456"));
        other.destroy();
        assertTrue(UcSdkOnlinePlugin.isShowPluginTip);
        ConfigReader.getInstance().getUserSDK().put("isShowPluginTip", "false");
        init();
        afterPayWindow();
        // Event 8 with no created order: with tips off, no toast is expected, but the failure is
        // still reported with code 2.
        sdk.send(8, new OrderInfo());
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(TcyPlugin.TAG, "onChannelPayed 2 订单创建失败"));
    }

    // 3 no network, and 12: onStart retries when the user comes back
    @Test
    public void noNetworkAsksForSettingsThenOnStartRetries() {
        ConnectivityManager network = game.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // The connected info is kept in "connected" so that it can be put back at step 271.
        shadowOf(network).setActiveNetworkInfo(null);
        init();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        // While offline, init is not expected to reach the SDK at all.
        assertEquals(0, count("UCGameSdk", "initSdk"));
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        assertEquals(0, settings.requestCode);

        shadowOf(network).setActiveNetworkInfo(connected);
        // A new hooks object is enough for the retry, so the retry does not depend on the object
        // that saw the failure.
        new UcPluginActivity(game).onStart();
        idle();
        assertTrue(UcSdkOnlinePlugin.isInitSuccess);
    }

    // 4 init failed
    @Test
    public void initFailureRetriesInit() {
        init();
        // Event 2 plays an init failure; two initSdk lines mean exactly one retry.
        sdk.send(2, "failed");
        idle();
        assertEquals(2, count("UCGameSdk", "initSdk"));
    }

    // 5 login
    @Test
    public void loginKeepsTheSessionAndTellsTheHost() {
        init();
        plugin.login();
        idle();
        // The session id is the random UUID that UCGameSdk.login sends with event 4.
        assertNotNull(plugin.getSessionID());
        assertEquals(1, count("UCGameSdk", "submitRoleData"));
        assertEquals(1, count(TcyPlugin.TAG, "onChannelLogined 0 登录成功"));
        // Event 5 plays a login failure arriving after the successful login.
        sdk.send(5, "failed");
        idle();
        assertEquals(1, count(TcyPlugin.TAG, "onChannelLogined 1 登录未成功，请重新登录"));
    }

    // 6 logout
    @Test
    public void logoutCallsBackUntilTheExitEvent() {
        init();
        plugin.logout();
        idle();
        assertEquals(1, count(TcyListenerWrapper.TAG, "onCallback 4"));
        // While exiting, a logout is expected to send no second onCallback 4, so the count stays
        // at 1.
        UcSdkOnlinePlugin.isExitLogout = true;
        plugin.logout();
        idle();
        assertEquals(1, count(TcyListenerWrapper.TAG, "onCallback 4"));
    }

    // 7 account switch
    @Test
    public void accountSwitchLogsOutAndInAgain() {
        init();
        plugin.accountSwitch();
        idle();
        assertEquals(1, count(TcyListenerWrapper.TAG, "onCallback 4"));
        assertEquals(1, count(TcyPlugin.TAG, "onChannelLogined 0 登录成功"));
    }

    // 8 exit
    @Test
    public void cancelAtTheExitDialogReachesTheCallback() {
        final StringBuilder answer = new StringBuilder();
        init();
        plugin.waitingForExit(new LogoutCallback() {
            public void onConfirm() {
                answer.append("confirm");
            }

            public void onCancel() {
                answer.append("cancel");
            }
        });
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("cancel", answer.toString());
    }

    // 9 pay
    @Test
    public void unpaidOrderFailsOnceWithinTheWindow() throws Exception {
        init();
        afterPayWindow();
        // UCGameSdk.pay sends event 8 for each order, but only one failure is expected, because
        // the second event falls inside the 1000 ms window.
        plugin.OnPayOrder(order("6.00"));
        plugin.OnPayOrder(order("6.00"));
        idle();
        assertEquals("创建订单失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(TcyPlugin.TAG, "onChannelPayed 2 订单创建失败"));
    }

    @Test
    public void createdOrderIsNotReportedFailedOnLeavingThePayScreen() throws Exception {
        init();
        afterPayWindow();
        // Event 7 marks the order as created, so the event 8 that follows must not be reported as
        // a failure.
        sdk.send(7, new OrderInfo());
        sdk.send(8, new OrderInfo());
        idle();
        assertEquals("创建订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(TcyPlugin.TAG, "onChannelPayed 1 创建订单成功"));
        assertEquals(0, count(TcyPlugin.TAG, "onChannelPayed 2"));
    }

    @Test
    public void orderWithoutAmountFails() {
        init();
        // Asserted without idle(), so the failure must be reported within OnPayOrder itself.
        plugin.OnPayOrder(order(null));
        assertEquals(1, count(TcyPlugin.TAG, "onChannelPayed 2 订单生成失败"));
    }

    // 10 user centre
    @Test
    public void userCentreIsPassedOnAndCheckNullRefusesEmpty() {
        // Runs without init(), since both calls only hand over to Ct108UserSdk.
        plugin.modifyName();
        plugin.enterPlatform();
        assertEquals(1, count("Ct108UserSdk", "ShowModifyNameDialog"));
        assertEquals(1, count("Ct108UserSdk", "ShowUserCenter"));
        assertFalse(plugin.checkNull(null));
        assertFalse(plugin.checkNull(""));
        assertTrue(plugin.checkNull("a"));
    }

    // 11 destroy
    @Test
    public void noEventReachesThePluginAfterDestroy() {
        init();
        plugin.destroy();
        // Event 5 after destroy would log onChannelLogined if any receiver of this plug-in were
        // still registered.
        sdk.send(5, "failed");
        idle();
        assertEquals(0, count(TcyPlugin.TAG, "onChannelLogined"));
    }

    // 12 activity hooks
    @Test
    public void repeatCreationFinishesAndSkipsInit() {
        init();
        // Cleared so that an init started by onStart would show up as a second initSdk line.
        UcSdkOnlinePlugin.isInitSuccess = false;
        // The brought-to-front flag marks a repeated creation of the game activity.
        Activity repeat = gameActivity(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        UcPluginActivity hooks = new UcPluginActivity(repeat);
        hooks.onCreate();
        hooks.onStart();
        assertTrue(repeat.isFinishing());
        assertEquals(1, count("UCGameSdk", "initSdk"));
    }

    // 13 login status listener
    @Test
    public void loginListenerReportsEachStatus() {
        init();
        LoginCallBack listener = new LoginCallBack();
        // The first -600 comes before any login and is reported as a cancel; the second comes
        // after the 0 code, and the single cancel line shows it is not reported.
        listener.callback(-600, null);
        listener.callback(0, null);
        listener.callback(-600, null);
        assertTrue(LoginCallBack.isLogin);
        assertEquals(1, count(TcyPlugin.TAG, "onChannelLogined 2 登录取消"));
        assertEquals(1, count(TcyPlugin.TAG, "onChannelLogined 0 登录成功"));
        // Both codes are reported as failures, and one of them starts init again, which gives the
        // second initSdk line.
        listener.callback(-11, null);
        listener.callback(-10, null);
        assertEquals(2, count(TcyPlugin.TAG, "onChannelLogined 1 登录失败"));
        assertEquals(2, count("UCGameSdk", "initSdk"));
    }

    // 14 pay status listener
    @Test
    public void payListenerReportsEachStatus() {
        init();
        PayCallBack listener = new PayCallBack();
        // Code 0 sets the submit flag.
        listener.callback(0, null);
        assertTrue(UcSdkOnlinePlugin.isOrderSubmitSuccess);
        // The running totals show that one report follows code 0 and the first -500 together, and
        // one more follows the second -500.
        listener.callback(-500, null);
        assertEquals(1, count(TcyPlugin.TAG, "onChannelPayed"));
        listener.callback(-500, null);
        assertEquals(2, count(TcyPlugin.TAG, "onChannelPayed"));
        // Code -10 is followed by a second initSdk call.
        listener.callback(-10, null);
        assertEquals(1, count(TcyPlugin.TAG, "onChannelPayed 1 订单生成成功"));
        assertEquals(1, count(TcyPlugin.TAG, "onChannelPayed 4 订单生成失败"));
        assertEquals(1, count(TcyPlugin.TAG, "onChannelPayed 4 支付取消"));
        assertEquals(2, count("UCGameSdk", "initSdk"));
    }

    /**
     * Idling delivers event 1, so isInitSuccess is true before the test goes on.
     */
    private void init() {
        plugin.InitInActivity(game, new ConfigInfo("123456"));
        idle();
    }

    /**
     * The flags let a test build a repeat launch; 0 gives a plain one.
     */
    private static Activity gameActivity(int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://pullup")).addFlags(flags);
        return Robolectric.buildActivity(Activity.class, intent).setup().get();
    }

    /**
     * Only the amount and the game's order number are filled in, which is all that UCGameSdk.pay
     * checks.
     */
    private static Hashtable<String, String> order(String amount) {
        Hashtable<String, String> info = new Hashtable<>();
        if (amount != null) {
            info.put("res_client_amount", amount);
        }
        info.put("res_client_transaction_num_cp", "CP-1");
        return info;
    }

    /** The plug-in drops a pay event within 1000 ms (real clock) of the last one of its kind. */
    private static void afterPayWindow() throws InterruptedException {
        // One millisecond past the window, so the next pay event is the first of its kind.
        Thread.sleep(1001);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prefix matching lets a short text count a family of lines; for example "onChannelPayed"
     * counts every pay report, whatever its code.
     */
    private static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.startsWith(text) ? 1 : 0;
        }
        return n;
    }
}

