/*
 * Bridges the host plugin framework to the UC game SDK: it initialises the SDK, drives login,
 * logout, exit and payment, and forwards SDK outcomes to TcyPlugin and TcyListenerWrapper.
 * InitInActivity must run first, because it stores the activity, config and orientation in statics
 * that the static init path and the SDK calls read. Init runs only after a network check, and its
 * result comes back through the subscribed event receiver, which sets isInitSuccess. A login asked
 * for earlier is remembered in isTryLogined and replayed once init succeeds. Statics such as sid,
 * isOrderSubmitSuccess and isInitSuccess are also read or written by LoginCallBack, PayCallBack
 * and UcPluginActivity.
 */
package com.ct108.sdk.uconline;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.uconline.util.APNUtil;
import com.ct108.sdk.usercenter.Ct108UserSdk;

import java.util.Hashtable;

import org.json.JSONException;

public class UcSdkOnlinePlugin extends PluginProtocol {
    public static final String TAG = "UcSdkOnlinePlugin";
    /**
     * Set to the instance in InitInActivity; getInstance returns null before that.
     */
    public static UcSdkOnlinePlugin mUcSdkOnlinePlugin;
    public static UCGameSdk mUcGameSdk;
    public static LogoutCallback mCallback;
    public static Activity mActivity;
    public static String pullupInfo;
    /**
     * Set only in InitInActivity; the network check and the UcPluginActivity hooks do nothing
     * until it is true.
     */
    public static boolean isInMainActivity;
    /**
     * Set by the order-created handler and cleared by the next accepted pay-exit event, which
     * reports a failure only while this is false.
     */
    public static boolean isOrderCreateSuccess;
    /**
     * Session id from the latest login event, null until then; getSessionID returns it and
     * LoginCallBack logs whether it is present.
     */
    public static String sid = null;

    /**
     * Set on the main thread by the init-success handler; login and accountSwitch reach the SDK
     * only once it is true.
     */
    public static boolean isInitSuccess = false;

    public static boolean isOrderSubmitSuccess = false;
    /**
     * A single params object reused by every initUcGameSdk call.
     */
    private static SDKParams sdkParams = new SDKParams();
    /**
     * Defaults to true; only a user SDK config value of "false" turns off the payment toasts.
     */
    public static boolean isShowPluginTip = true;
    /**
     * Set by the exit handler; after that, logout returns without calling the SDK.
     */
    public static boolean isExitLogout = false;
    private static UCOrientation mOrientation;
    private static ConfigInfo configInfo;
    /**
     * Millisecond timestamps used to drop an order-created or pay-exit event that arrives within
     * 1000 ms of the previous event of the same kind.
     */
    private static long successThisTime = 0;
    private static long successLastTime = 0;
    private static long exitThisTime = 0;
    private static long exitLastTime = 0;
    /**
     * Records that login was requested, so a login made before init succeeds is run later by the
     * init-success handler.
     */
    public boolean isTryLogined = false;

    private Handler handler;

    public static UcSdkOnlinePlugin getInstance() {
        return mUcSdkOnlinePlugin;
    }

    @Override
    public void InitInActivity(Context context, ConfigInfo configInfo) {
        // The static initUcGameSdk reads it later.
        UcSdkOnlinePlugin.configInfo = configInfo;
        isInMainActivity = true;
        mUcSdkOnlinePlugin = this;
        mActivity = (Activity) context;
        try {
            // If the key is absent, the null value throws inside this try, the exception is
            // printed and the default of true stays.
            Object isShowPluginTipValue = ConfigReader.getInstance().getUserSDK().get("isShowPluginTip");
            isShowPluginTip = !isShowPluginTipValue.equals("false");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Orientation must be captured before the init call below, because that call passes it to
        // the SDK.
        getOrientation(context);
        Ct108UserSdk.init();
        // getDataString returns null when the intent carries no data; initUcGameSdk passes the
        // value on unchanged.
        pullupInfo = mActivity.getIntent().getDataString(); //保存主Activity的点击通知栏目后的跳入信息
        Log.i(TAG, "IS InitInActivity");
        ucNetworkAndInitUCGameSDK();

        // The same receiver is unregistered and dropped in destroy.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

    }

    /**
     * Does nothing outside the main activity. Without a network it shows a dialog whose two
     * buttons open system settings or end the process; with a network it starts SDK init. The
     * init-failure handler and UcPluginActivity.onStart also rerun it while init has not
     * succeeded.
     */
    public static void ucNetworkAndInitUCGameSDK() {
        if (isInMainActivity) {
            if (!APNUtil.isNetworkAvailable(mActivity)) {
                android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(mActivity);
                ab.setMessage("网络未连接,请设置网络");
                ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_SETTINGS);
                        // The result of the settings screen is not handled here; when the user
                        // comes back, the plugin activity's onStart runs the check again.
                        mActivity.startActivityForResult(intent, 0);
                    }
                });
                ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        System.exit(0);
                    }
                });
                Log.i(TAG, "IS before dialog show");
                // Not cancellable, so the user has to pick one of the two buttons.
                ab.setCancelable(false);
                ab.show();
            } else {
                initUcGameSdk();
            }
        }

    }

    /**
     * Builds game parameters from the stored config and orientation and starts SDK init; the
     * outcome arrives later as a receiver event, not as a return value. The app id must parse as
     * an integer, because a NumberFormatException from Integer.valueOf is not caught here.
     */
    public static void initUcGameSdk() {
        GameParamInfo gpi = new GameParamInfo();
        gpi.setGameId(Integer.valueOf(configInfo.getAppId()));
        gpi.setEnablePayHistory(true);
        gpi.setEnableUserChange(true);
        gpi.setOrientation(mOrientation);
        sdkParams.put("gameParams", gpi);
        sdkParams.put("pullup_info", pullupInfo);
        try {
            // Only a missing-activity error is caught and logged; nothing retries from here.
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            Log.i(TAG, "init AliLackActivityException");
            e.printStackTrace();

        }
    }


    /**
     * The SDK dispatches to these methods by their Subscribe event numbers. Each handler turns an
     * SDK outcome into a framework callback or a change to a shared flag.
     */
    SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.i(TAG, "is init success");
            // The flag change and any replayed UCLogin run on the main thread.
            TcyPluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    isInitSuccess = true;
                    if (isTryLogined) {
                        UCLogin();
                    }
                }
            });

        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            // Each failure reruns the network check and initialisation; nothing here counts or
            // limits these retries.
            ucNetworkAndInitUCGameSDK();
            Log.i(TAG, "init fialed " + data);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sessionId) {
            Log.i(TAG, "longin success msg");
            Log.i(TAG, "session id received");
            // Stored first, so getSessionID returns it even if the role submission below throws.
            sid = sessionId;
            SDKParams params = new SDKParams();
            params.put("roleId", "xx_sxx");
            params.put("roleName", "法师");
            params.put("roleLevel", 12L);
            params.put("roleCTime", 1456397360L);
            params.put("zoneId", "xxxx");
            params.put("zoneName", "区服1");
            // A failed role submission only prints its stack trace; the success report below is
            // sent either way.
            try {
                UCGameSdk.defaultSdk().submitRoleData(mActivity, params);
            } catch (AliNotInitException e) {
                e.printStackTrace();
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
            TcyPlugin.getInstance().onChannelLogined(0, "登录成功", null);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            Log.i(TAG, "longin failed msg:" + desc);
            TcyPlugin.getInstance().onChannelLogined(1, "登录未成功，请重新登录", null);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Log.i(TAG, "is in login out");
            // Code 4 goes to the framework listener wrapper rather than to TcyPlugin.
            TcyListenerWrapper.getInstance().onCallback(4, null, null);
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.i(TAG, "is in login failed");
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            // Set before the confirm callback, so any later logout() call returns without touching
            // the SDK.
            isExitLogout = true;
            // Depends on waitingForExit having stored the callback first.
            mCallback.onConfirm();

            // Opens the home screen, then kills this process and exits the VM.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(startMain);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            mCallback.onCancel();
        }


        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo info) { //充值创建成功的事件
            // Example: events at 5000 and 5600 ms give an interval of 600, so the second one is
            // dropped. lastTime still moves to 5600, so a third event at 6400 (interval 800) is
            // dropped too. The first event always passes because lastTime starts at 0.
            successThisTime = System.currentTimeMillis();
            long interval = successThisTime - successLastTime;
            successLastTime = successThisTime;
            if (interval > 1000) {
                Log.i(TAG, "is in onpay create success 1");
                // A null order still updates the timestamps but reports nothing.
                if (info != null) {
                    if (isShowPluginTip) {
                        Toast.makeText(mActivity, "创建订单成功", Toast.LENGTH_SHORT).show();
                    }
                    Log.i(TAG, "is in onpay create success");
                    isOrderCreateSuccess = true;
                    // Also marks the order as created, so the next accepted pay-exit event does
                    // not report a failure.
                    TcyPlugin.getInstance().onChannelPayed(1, "创建订单成功", null);
                }
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo info) { //支付退出
            exitThisTime = System.currentTimeMillis();
            long intervaltime = exitThisTime - exitLastTime;
            exitLastTime = exitThisTime;
            if (intervaltime > 1000) {
                Log.i(TAG, "is in onpay user_exit 1");
                if (info != null) {
                    Log.i(TAG, "is in onpay user_exit");
                    // Only an exit with no order created since the last accepted exit reports code
                    // 2.
                    if (!isOrderCreateSuccess) {
                        if (isShowPluginTip) {
                            Toast.makeText(mActivity, "创建订单失败", Toast.LENGTH_SHORT).show();
                        }
                        TcyPlugin.getInstance().onChannelPayed(2, "订单创建失败", null);
                    }
                }
                // Cleared on every accepted exit, even when info is null, so each payment attempt
                // starts unmarked.
                isOrderCreateSuccess = false;
            }
        }

    };


    /**
     * Maps the current configuration to the SDK orientation; any value other than portrait falls
     * back to landscape.
     */
    private void getOrientation(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        int orient = conf.orientation;
        switch (orient) {
            case Configuration.ORIENTATION_PORTRAIT:
                mOrientation = UCOrientation.PORTRAIT;
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                mOrientation = UCOrientation.LANDSCAPE;
                break;

            default:
                mOrientation = UCOrientation.LANDSCAPE;
                break;
        }
    }


    @Override
    public void InitInStartActivity(Activity context, ConfigInfo configInfo) {
        // The start activity only hands over to the game activity; all SDK setup waits for
        // InitInActivity.
        TcyPluginWrapper.SwitchToGameActivity(context);
    }

    @Override
    public void InitInApplication(Context context) {
        super.InitInApplication(context);
    }

    /**
     * Identity comes from Ct108UserSdk, not from the UC session stored in sid.
     */
    @Override
    public String getUserId() {
        return Ct108UserSdk.GetUserId();
    }

    @Override
    public String getUserName() {
        return Ct108UserSdk.GetUserName();
    }

    @Override
    public boolean isLogined() {
        //调用 Ct108UserSdk 内的判断是否登陆的接口
        return Ct108UserSdk.GetIsLogined();
    }

    /**
     * Always records the request first; if init has not succeeded yet, the init-success handler
     * calls UCLogin later.
     */
    @Override
    public void login() {
        Log.i(TAG, "is in login");
        isTryLogined = true;
        if (isInitSuccess) {
            UCLogin();
        }
    }

    /**
     * Starts the SDK login with no listener, so the outcome arrives through the receiver's login
     * events; init and activity errors are only logged.
     */
    public void UCLogin() {
        Log.i(TAG, "is in uclogin");
        try {
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliNotInitException e) {
            Log.i(TAG, "login AliNotInitException");
        } catch (AliLackActivityException e) {
            Log.i(TAG, "login AliLackActivityException");
        }
    }

    /**
     * Skipped once the exit handler has run; any errors are only printed.
     */
    @Override
    public void logout() {
        if (isExitLogout == false) {
            try {
                Log.i(TAG, "is in plugin logout");
                UCGameSdk.defaultSdk().logout(mActivity, null);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (AliNotInitException e) {
                e.printStackTrace();
            }

        }
    }

    UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {

        @Override
        public void callback(int msg, String what) {
            switch (msg) {
                default:
                    return;
            }
        }
    };

    /**
     * Stores the callback for the exit handlers, then asks the SDK to exit on the main thread. The
     * confirm or cancel comes back through the receiver. A missing-activity error is ignored
     * without logging.
     */
    @Override
    public void waitingForExit(LogoutCallback callback) {
        mCallback = callback;
        TcyPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(mActivity, null);
                } catch (AliLackActivityException e) {
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void accountSwitch() {
        // Logs out, then logs in again right away; if init has not succeeded, only the logout
        // happens and isTryLogined stays unchanged.
        logout();
        if (isInitSuccess) {
            UCLogin();          //这里应该写登陆操作
        }

    }

    @Override
    public void destroy() {
        // Only in the main activity, where InitInActivity registered the receiver.
        if (isInMainActivity) {
            Log.i(TAG, "is in destory");
            // 反注册事件接收器
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void moreGame() {

    }

    @Override
    public String getSessionID() {
        return sid;
    }

    @Override
    public boolean isMusicEnabled() {

        return true;
    }

    /*
        支付信息
            res_client_amount
            res_client_transaction_num_cp
            res_client_account_id
            res_client_custom_info
            res_client_notify_url
            res_client_sign
            res_client_sign_typ
    */
    @Override
    public void OnPayOrder(Hashtable<String, String> info) {
        // Copies the framework's order fields into SDK pay parameters under the SDK's key names;
        // an absent key gives null, which is passed on unchanged. Any exception while building or
        // paying, including a null info table, reports code 2 through onChannelPayed.
        PaymentInfo pInfo = null;
        try {
            pInfo = new PaymentInfo();
            String amount = info.get("res_client_amount");//实际购买金额
            String orderNumString = info.get("res_client_transaction_num_cp");//你的订单号
            String custominfo = info.get("res_client_custom_info");//自定义信息

            String notifyUrl = info.get("res_client_notify_url");

            String accountID = info.get("res_client_account_id");

            // UC要求的签名方式
            String signType = info.get("res_client_sign_typ");

            // 签名
            String sign = info.get("res_client_sign");

            Log.i(TAG, info.toString());

            SDKParams payParams = new SDKParams();
            payParams.put("callbackInfo", custominfo);//自定义信息
            payParams.put("amount", amount);//实际购买金额
            payParams.put("notifyUrl", notifyUrl);//支付结果的异步通知地址
            payParams.put("cpOrderId", orderNumString);//订单号
            payParams.put("accountId", accountID);
            payParams.put("signType", signType); //UC签名类型
            payParams.put("sign", sign);  //签名

            // The outcome comes back through the receiver's order-created and pay-exit handlers,
            // not from this call.
            UCGameSdk.defaultSdk().pay(mActivity, payParams);
        } catch (Exception e) {
            Log.e(TAG, "exception", e);
            TcyPlugin.getInstance().onChannelPayed(2, "订单生成失败", null);
        }
    }


    // 根据string的null判断
    public boolean checkNull(String value) {
        // True only for a non-null, non-empty string: checkNull("") and checkNull(null) are false,
        // checkNull("a") is true.
        if (value != null && !value.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void modifyName() {
        //调用 Ct108UserSdk 内的打开修改用户名弹窗窗口
        Ct108UserSdk.ShowModifyNameDialog();
    }

    @Override
    public void enterPlatform() {
        //调用 Ct108UserSdk 内的打开平台窗口
        Ct108UserSdk.ShowUserCenter();
    }

}
