/*
 * Makes the AliPay pay call with the prepared order string on its own thread. It then posts the
 * returned text to the activity's connectHandler as a message with what 1.
 */
package com.cc.kg.ui;

import android.os.Message;

final class PayThread extends Thread {
	private final String payload;
	final KeypadClickListener owner;

	PayThread(KeypadClickListener keypadclicklistener, String s) {
		owner = keypadclicklistener;
		payload = s;
	}

	@Override
	public final void run() {
		String ret = (new com.alipay.android.app.sdk.AliPay(owner.activity,
				owner.activity.connectHandler)).pay(payload);
		Message message = new Message();
		message.what = 1;
		message.obj = ret;
		owner.activity.connectHandler.sendMessage(message);
	}
}
