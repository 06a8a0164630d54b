/*
 * Builds a PayReq from five string fields in params, with missing keys read as empty strings by
 * optString. It stores the callback statically for PayResultHandler, then sends the request
 * through the ICBCAPI singleton.
 */
package com.lt.plugin.icbc;

import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.model.PayReq;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.IIcbcPay;

import org.json.JSONObject;

public class IcbcPay implements IIcbcPay {
    static PluginCallback callback;

    public void icbcPay(JSONObject params, PluginActivity plugin, PluginCallback callback) {
        String interfaceName = params.optString("interfaceName");
        String interfaceVersion = params.optString("interfaceVersion");
        String tranData = params.optString("tranData");
        String merSignMsg = params.optString("merSignMsg");
        String merCert = params.optString("merCert");
        PayReq payReq = new PayReq();
        payReq.setInterfaceName(interfaceName);
        payReq.setInterfaceVersion(interfaceVersion);
        payReq.setTranData(tranData);
        payReq.setMerSignMsg(merSignMsg);
        payReq.setMerCert(merCert);
        // Stored before sendReq so the result handler finds it. A second call overwrites an
        // earlier callback that has not yet been answered.
        IcbcPay.callback = callback;
        ICBCAPI.getInstance().sendReq(plugin, payReq);
    }
}
