// Stand-in for the ICBC pay SDK: payment request fields, carried to the ICBC app as intent extras.
package com.icbc.paysdk.model;

import android.content.Intent;

public class PayReq {
    private String interfaceName, interfaceVersion, tranData, merSignMsg, merCert;

    public void setInterfaceName(String v) { interfaceName = v; }
    public void setInterfaceVersion(String v) { interfaceVersion = v; }
    public void setTranData(String v) { tranData = v; }
    public void setMerSignMsg(String v) { merSignMsg = v; }
    public void setMerCert(String v) { merCert = v; }

    /** Copies the request fields into the intent as extras keyed by field name. */
    public Intent toIntent(Intent i) {
        return i.putExtra("interfaceName", interfaceName).putExtra("interfaceVersion", interfaceVersion)
                .putExtra("tranData", tranData).putExtra("merSignMsg", merSignMsg).putExtra("merCert", merCert);
    }
}
