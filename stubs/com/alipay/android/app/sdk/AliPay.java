/* Plain stand-in for the Alipay client SDK (com.alipay.android.app.sdk): takes no money, so pay() answers not paid, in Alipay's result form; only a test's own call (answerPaid) makes it answer paid. */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliPay {

	/** False unless a test sets it: then pay() answers as a completed payment of the order. */
	public static boolean answerPaid = false;

	public AliPay(Activity activity, Handler handler) {
	}

	/** Answers resultStatus={..};memo={..};result={..} for the order string it was given. */
	public String pay(String orderInfo) {
		Log.d("AliPay", "pay " + orderInfo);
		// Answers at once with no payment screen, unlike Alipay's SDK.
		if (!answerPaid) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		Matcher tradeNo = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
		return "resultStatus={9000};memo={};result={out_trade_no=\"" + (tradeNo.find() ? tradeNo.group(1) : "")
				+ "\"&success=\"true\"}";
	}
}
