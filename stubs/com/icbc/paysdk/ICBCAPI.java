// Stand-in for the ICBC pay SDK entry point: launches the ICBC app and reads its result intent.
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public class ICBCAPI {
    private static final String ICBC_PACKAGE = "com.icbc";
    private static final ICBCAPI INSTANCE = new ICBCAPI();

    private ICBCAPI() {}

    public static ICBCAPI getInstance() { return INSTANCE; }

    public void sendReq(Activity a, PayReq req) {
        a.startActivity(req.toIntent(new Intent(Intent.ACTION_VIEW).setPackage(ICBC_PACKAGE)));
    }

    public void handleIntent(Intent intent, IPayEventHandler handler) {
        String code = intent == null ? null : intent.getStringExtra("tranCode");
        if (code != null) {
            handler.onResp(new PayResp(code, intent.getStringExtra("tranMsg")));
        } else {
            String type = intent == null ? null : intent.getStringExtra("errorType");
            handler.onErr(new ReqErr(type != null ? type : "no result"));
        }
    }
}
