// Stand-in for the ICBC pay SDK: request error.
package com.icbc.paysdk.model;

public class ReqErr {
    private final String errorType;

    public ReqErr(String errorType) { this.errorType = errorType; }
    public String getErrorType() { return errorType; }
}
