/*
 * One shared instance answers through send(), which posts to the main looper and then, by
 * reflection, calls each @Subscribe method with a matching number declared on each registered
 * receiver's own class. Inherited methods are not found. The data is passed if the method takes a
 * parameter. login, submitRoleData, logout, exit and pay throw unless initSdk ran and the activity
 * is non-null. pay also requires non-empty amount and cpOrderId strings. An exception from a
 * receiver method surfaces on the main thread as IllegalStateException.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt. Its answers
 * come later as events on the main looper, to each registered receiver's @Subscribe methods:
 * 1 init succeeded, 4 login succeeded (session id), 13 logout succeeded, 15 exit, 16 exit
 * cancelled, 8 user left the pay screen. As a billing stand-in it answers unpaid: pay creates no
 * order. send() is public so that a test can play the SDK's other answers (2, 5, 7, 14).
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk SDK = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean initialised;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Log.i(TAG, "initSdk " + params.get("gameParams") + " pullup_info=" + params.get("pullup_info"));
        initialised = true;
        send(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        send(4, UUID.randomUUID().toString());
    }

    public void submitRoleData(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        check(activity);
        Log.i(TAG, "submitRoleData " + params);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(13, null);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        send(15, "exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        send(16, "cancel");
                    }
                })
                .show();
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (TextUtils.isEmpty((String) params.get("amount")) || TextUtils.isEmpty((String) params.get("cpOrderId"))) {
            throw new IllegalArgumentException("amount and cpOrderId are required");
        }
        Log.i(TAG, "pay " + params.get("cpOrderId") + " " + params.get("amount") + ": unpaid");
        send(8, new OrderInfo());
    }

    /**
     * Delivers an event, later on the main looper, to every receiver registered at that time.
     */
    public void send(final int event, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event) {
                            deliver(receiver, method, data);
                        }
                    }
                }
            }
        });
    }

    private static void deliver(SDKEventReceiver receiver, Method method, Object data) {
        try {
            method.setAccessible(true);
            if (method.getParameterTypes().length == 0) {
                method.invoke(receiver);
            } else {
                method.invoke(receiver, data);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!initialised) {
            throw new AliNotInitException();
        }
    }
}
