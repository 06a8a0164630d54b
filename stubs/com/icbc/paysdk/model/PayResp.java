// Stand-in for the ICBC pay SDK: payment result returned by the ICBC app.
package com.icbc.paysdk.model;

public class PayResp {
    private final String tranCode, tranMsg;

    public PayResp(String tranCode, String tranMsg) { this.tranCode = tranCode; this.tranMsg = tranMsg; }
    public String getTranCode() { return tranCode; }
    public String getTranMsg() { return tranMsg; }
}
