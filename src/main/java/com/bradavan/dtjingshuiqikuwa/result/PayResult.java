/*
 * Reads the status and result text out of the map a payment call returns.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.Map;

/**
 * 支付宝支付结果: wraps the map returned by PayTask.payV2; resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both values null; a missing key does the same for its value.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
