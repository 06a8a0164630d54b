/*
 * Receives control back from the bank app, reports the outcome once through AbcPay.callback,
 * clears it and closes itself.
 */
package com.lt.plugin.abcpay;

import android.app.Activity;

import com.lt.plugin.CallbackHelper;

public class CallbackActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        if(AbcPay.callback != null) {
            String param = "";
            boolean result = true;
            if(getIntent() != null) {
                param = getIntent().getStringExtra("from_bankabc_param");
                // A returned param containing "STT=0000" gives code 0. Any other param, or none,
                // gives 1.
                if(param != null && param.contains("STT=0000"))
                    result = false;
            }

            CallbackHelper.sendResult(result ? 1 : 0, param, AbcPay.callback);
        }

        // Cleared even when it was already null, so a later resume reports nothing.
        AbcPay.callback = null;
        finish();
    }
}
