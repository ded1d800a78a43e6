// Stand-in for the payment service's client SDK (com.alipay.sdk.app.PayTask, a billing service that
// can't be had here). It charges nothing: every payment answers resultStatus 6001 (not paid, the
// user left the payment). Only a test may switch it to paid (9000), by setting the private field
// paid from the tests' own code (AppTest.paymentsPaid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid = false;

	public PayTask(Activity activity) {
	}

	/**
	 * Pays orderInfo; called off the main thread. Returns
	 * "resultStatus={code};memo={text};result={orderInfo when paid}".
	 */
	public String pay(String orderInfo, boolean showLoading) {
		if (paid) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
