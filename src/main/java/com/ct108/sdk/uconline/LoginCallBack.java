/*
 * Translates status codes from the UC login listener into onChannelLogined reports. Status 0
 * reports code 0 and sets the shared isLogin flag. Status -600 reports code 2 only while that flag
 * is still false. Statuses -10 and -11 report code 1, and -10 also reruns SDK initialisation. Any
 * other status reports nothing.
 */
package com.ct108.sdk.uconline;

import android.util.Log;

import cn.uc.gamesdk.open.UCCallbackListener;

import com.ct108.plugin.TcyPlugin;

import org.json.JSONObject;

public class LoginCallBack implements UCCallbackListener<String> {

    /**
     * Static and never reset here, so after one successful login, every later -600 status is
     * ignored for the rest of the process.
     */
    public static boolean isLogin = false;


    @Override
    public void callback(final int statuscode, final String data) {
        if (statuscode == 0) {
            Log.i(UcSdkOnlinePlugin.TAG, "login success");
            try {
                JSONObject jsonExData = new JSONObject();
                jsonExData.put("roleId", "R0010");
                jsonExData.put("roleName","令狐一冲");
                jsonExData.put("roleLevel", "99");
                jsonExData.put("zoneId", 192825);
                jsonExData.put("zoneName", "游戏一区-逍遥谷");
            } catch (Exception e) {
                TcyPlugin.getInstance().onChannelLogined(1, "登录失败", null);
            }
            Log.i(UcSdkOnlinePlugin.TAG, UcSdkOnlinePlugin.sid != null ? "session id present" : "session id missing");
            TcyPlugin.getInstance().onChannelLogined(0, "登录成功", null);
            LoginCallBack.isLogin = true;
        }

        if (statuscode == -600 && isLogin == false) {
            Log.i(UcSdkOnlinePlugin.TAG, "login LOGIN_EXIT");
            TcyPlugin.getInstance().onChannelLogined(2, "登录取消", null);
        }
        if (statuscode == -10) {
            Log.i(UcSdkOnlinePlugin.TAG, "login NO_INIT");
            TcyPlugin.getInstance().onChannelLogined(1, "登录失败", null);
            // Reinitialisation reads the config and activity that UcSdkOnlinePlugin.InitInActivity
            // stored, so that method must have run first.
            UcSdkOnlinePlugin.initUcGameSdk();
        }
        if (statuscode == -11) {
            Log.i(UcSdkOnlinePlugin.TAG, "login NO_LOGIN");
            TcyPlugin.getInstance().onChannelLogined(1, "登录失败", null);
        }
    }
}
