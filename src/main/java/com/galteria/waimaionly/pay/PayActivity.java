/*
 * Builds an order string from the constructor values, runs PayTask.pay on a new thread so the
 * blocking call stays off the caller's thread, then reads resultStatus from the reply to choose
 * between the success broadcast and a failure toast.
 */
package com.galteria.waimaionly.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：支付成功发出 "success" 广播，否则提示支付失败
 */
public class PayActivity {
	private String subject;
	private String price;
	private String body;
	private String notifyUrl;
	private Activity activity;
	private String orderId;

	public PayActivity(String subject, String price, String body, String notifyUrl, Activity activity, String orderId) {
		this.subject = subject;
		this.price = price;
		this.body = body;
		this.notifyUrl = notifyUrl;
		this.activity = activity;
		this.orderId = orderId;
	}

	/**
	 * 调起支付，在子线程中等待结果
	 */
	public void openApay() {
		final String orderInfo = getOrderInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				// The second argument is the SDK's flag for showing its own loading view.
				String result = payTask.pay(orderInfo, true);
				// Only 9000 counts as paid; any other value, including the empty string returned
				// when the field is missing, goes to the failure branch.
				if ("9000".equals(getResultStatus(result))) {
					activity.sendBroadcast(new Intent("success"));
				} else {
					// A toast must be shown on the UI thread, so the failure path posts back to
					// it.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	private String getOrderInfo() {
		// Each value is wrapped in double quotes and joined with &; for example, orderId 12 and
		// price 0.01 give out_trade_no="12"&…&total_fee="0.01"&….
		return "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"";
	}

	/**
	 * 取出 resultStatus={xxxx} 中的 xxxx
	 */
	private String getResultStatus(String result) {
		if (result == null) {
			return "";
		}
		// The reply is split on semicolons and the first part that starts with resultStatus= is
		// used; a null reply or no match gives an empty string.
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus=")) {
				// Example: resultStatus={9000} yields 9000; every brace in the value is removed.
				return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
		return "";
	}
}
