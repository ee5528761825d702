package com.ct108.sdk.uconline;

import android.util.Log;

import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCCallbackListener;

import com.ct108.plugin.TcyPlugin;

/**
 * Pay result listener. Status 0 sets isOrderSubmituccess and reports code 1. The first non-zero
 * status after that only clears the flag and returns, so it is not reported. Any other non-zero
 * status reports code 4 once: -500 as a cancel, the rest as a failure.
 */
public class PayCallBack implements UCCallbackListener<OrderInfo> {

    public PayCallBack() {
    }

    @Override
    public void callback(int statudcode, OrderInfo orderInfo) {

        // Re-running init does not stop this call: -10 still goes on to the failure branch below.
        if (statudcode == -10) {
            UcSdkOnlinePlugin.getInstance().initUcGameSdk();
        }
        if (statudcode == 0) {
            Log.i(UcSdkOnlinePlugin.TAG, "SUCCESS");
            UcSdkOnlinePlugin.isOrderSubmituccess = true;
            TcyPlugin.getInstance().onChannelPayed(1, "订单生成成功", null);
        } else {
            if (UcSdkOnlinePlugin.isOrderSubmituccess) {
                UcSdkOnlinePlugin.isOrderSubmituccess = false;
                Log.i(UcSdkOnlinePlugin.TAG, "isOrderSubmituccess");
                return;
            }
            Log.i(UcSdkOnlinePlugin.TAG, "no isOrderSubmituccess");
            if (statudcode != -500) {
                TcyPlugin.getInstance().onChannelPayed(4, "订单生成失败", null);
            }
        }
        // Reached only when the flag was already false, because the early return above skips it
        // otherwise.
        if (statudcode == -500) {
            Log.i(UcSdkOnlinePlugin.TAG, "PAY_USER_EXIT");
            UcSdkOnlinePlugin.isOrderSubmituccess = false;
            TcyPlugin.getInstance().onChannelPayed(4, "支付取消", null);
        }

    }
}
