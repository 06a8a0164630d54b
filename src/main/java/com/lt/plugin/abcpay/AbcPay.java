/*
 * Launches a payment in the bank app reached through BankABCCaller, handing it the caller's token
 * and naming CallbackActivity as the screen to return to. The plugin callback is parked in a
 * static field so CallbackActivity can report the outcome later. A separate call reports whether
 * that app is available.
 */
package com.lt.plugin.abcpay;

import android.text.TextUtils;

import com.example.caller.BankABCCaller;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.CallbackHelper;
import com.lt.plugin.ImageSaver;
import com.lt.plugin.IAbcPay;

import org.json.JSONObject;

public class AbcPay implements IAbcPay {
    static PluginCallback callback;

    public void abcPay(JSONObject params, PluginActivity plugin, PluginCallback callback) {
        if(BankABCCaller.isBankABCAvaiable(plugin)) {
            String token = params.optString("token");
            if(TextUtils.isEmpty(token))
                ImageSaver.showMessage(plugin, "缺少 token 参数");
            else {
                // Stored only when the launch goes ahead, and a later call overwrites it.
                // CallbackActivity reads it and then clears it.
                AbcPay.callback = callback;
                BankABCCaller.startBankABC(plugin,
                        plugin.getPackageName(),
                        CallbackActivity.class.getName(),
                        "pay",
                        token);
            }
        }
        else
            ImageSaver.showMessage(plugin, "没安装农行掌银APP或已安装APP版本不支持");
    }

    public void abcPayAppInstalled(JSONObject params, PluginActivity plugin, PluginCallback callback) {
        CallbackHelper.sendBoolean(BankABCCaller.isBankABCAvaiable(plugin), callback);
    }
}
