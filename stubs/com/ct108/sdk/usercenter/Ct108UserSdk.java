package com.ct108.sdk.usercenter;

import android.util.Log;

/**
 * Stand-in for the host's user-centre sign-in service, which is not rebuilt: nobody is signed in,
 * and its windows are only logged under tag "Ct108UserSdk".
 */
public class Ct108UserSdk {
    private static final String TAG = "Ct108UserSdk";

    public static void init() {
        Log.i(TAG, "init");
    }

    public static String GetUserId() {
        return null;
    }

    public static String GetUserName() {
        return null;
    }

    public static boolean GetIsLogined() {
        return false;
    }

    public static void ShowModifyNameDialog() {
        Log.i(TAG, "ShowModifyNameDialog");
    }

    public static void ShowUserCenter() {
        Log.i(TAG, "ShowUserCenter");
    }
}
