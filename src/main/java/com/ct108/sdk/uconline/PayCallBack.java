package com.ct108.sdk.uconline;

import android.util.Log;

import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCCallbackListener;

import com.ct108.plugin.TcyPlugin;

/**
 * Pay result listener. Status 0 sets isOrderSubmitSuccess and reports code 1. The first non-zero
 * status after that only clears the flag and returns, so it is not reported. Any other non-zero
 * status reports code 4 once: -500 as a cancel, the rest as a failure.
 */
public class PayCallBack implements UCCallbackListener<OrderInfo> {

    public PayCallBack() {
    }

    @Override
    public void callback(int statuscode, OrderInfo orderInfo) {

        // Re-running init does not stop this call: -10 still goes on to the failure branch below.
        if (statuscode == -10) {
            UcSdkOnlinePlugin.initUcGameSdk();
        }
        if (statuscode == 0) {
            Log.i(UcSdkOnlinePlugin.TAG, "SUCCESS");
            UcSdkOnlinePlugin.isOrderSubmitSuccess = true;
            TcyPlugin.getInstance().onChannelPayed(1, "订单生成成功", null);
        } else {
            if (UcSdkOnlinePlugin.isOrderSubmitSuccess) {
                UcSdkOnlinePlugin.isOrderSubmitSuccess = false;
                Log.i(UcSdkOnlinePlugin.TAG, "isOrderSubmitSuccess");
                return;
            }
            Log.i(UcSdkOnlinePlugin.TAG, "no isOrderSubmitSuccess");
            if (statuscode != -500) {
                TcyPlugin.getInstance().onChannelPayed(4, "订单生成失败", null);
            }
        }
        // Reached only when the flag was already false, because the early return above skips it
        // otherwise.
        if (statuscode == -500) {
            Log.i(UcSdkOnlinePlugin.TAG, "PAY_USER_EXIT");
            UcSdkOnlinePlugin.isOrderSubmitSuccess = false;
            TcyPlugin.getInstance().onChannelPayed(4, "支付取消", null);
        }

    }
}
