// Stand-in for the ICBC pay SDK: result callback.
package com.icbc.paysdk;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public interface IPayEventHandler {
    void onErr(ReqErr err);
    void onResp(PayResp resp);
}
