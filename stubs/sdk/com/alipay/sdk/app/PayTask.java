/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). There is no Alipay app or billing service
 * here: pay() answers the order as cancelled by the user (resultStatus 6001), never as paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * Billing answers unpaid. Only test code (in src/test) sets this: the answer a test acts out.
     */
    public static String answerForTest = null;

    public PayTask(Activity activity) {
    }

    /** Answers in Alipay's form resultStatus={..};result={..};memo={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        if (answerForTest != null) {
            return answerForTest;
        }
        return "resultStatus={6001};result={};memo={用户中途取消}";
    }
}
