/*
 * Activity that receives the payment SDK's return intent and passes it to ICBCAPI.handleIntent
 * with itself as event handler, then finishes. onErr and onResp each report to IcbcPay.callback at
 * most once and clear it.
 */
package com.lt.plugin.icbc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;
import com.lt.plugin.CallbackHelper;

public class PayResultHandler extends Activity implements IPayEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ICBCAPI.getInstance().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent reflects the newest delivery.
        setIntent(intent);
        ICBCAPI.getInstance().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onErr(ReqErr perr) {
        if(IcbcPay.callback != null) {
            // Errors always report code 1, with the error type as the message or "" when no error
            // object is given.
            CallbackHelper.sendResult(1, perr != null ? perr.getErrorType() : "", IcbcPay.callback);
            IcbcPay.callback = null;
        }
    }

    @Override
    public void onResp(PayResp presp) {
        if(IcbcPay.callback != null) {
            // Tran code "1" maps to result 0 and anything else to 1. The message is code and text
            // joined by a colon, such as "1:" followed by the text.
            CallbackHelper.sendResult("1".equals(presp.getTranCode()) ? 0 : 1, presp.getTranCode() + ":" + presp.getTranMsg(), IcbcPay.callback);
            IcbcPay.callback = null;
        }
    }
}
