// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask), which no public registry
// serves. It is billing, so it takes no money and answers "not paid" (status 6001, cancelled)
// unless a test has called answerPaidForTest(true). Nothing in the app calls that method.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes the following payments answer paid (true) or not paid (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Pays the order described by orderInfo; blocks, so call it off the main thread. Returns
     * "resultStatus={...};memo={...};result={...}".
     */
    public String pay(String orderInfo) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
