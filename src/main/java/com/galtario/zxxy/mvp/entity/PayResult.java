package com.galtario.zxxy.mvp.entity;

import java.util.Map;

/**
 * Result of an Alipay payV2 call, read from its result map.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing.
        if (rawResult != null) {
            // A key missing from the map also leaves its field null.
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }
}
