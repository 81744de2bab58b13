/*
 * Handles a payment result string sent as a what=1 message. It parses the string with
 * PayResponseParser, and for a valid, paid result passes the payload and its first underscore
 * field to loginManager.applyPayment. An unpaid result shows the parser's message, and an invalid
 * one is ignored.
 */
package com.cc.kg.ui;

import android.os.Handler;
import android.os.Message;

import com.cc.card.manage.GameConfig;
import com.cc.kg.pay.PayResponseParser;

final class HuiyuanUpPayHandler extends Handler {

	final HuiyuanUpActivity activity;

	HuiyuanUpPayHandler(HuiyuanUpActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// msg.obj is cast to String for every message, before what is checked.
		String result = (String) msg.obj;
		PayResponseParser parser = new PayResponseParser(result);

		switch (msg.what) {
		case 1: {
			parser.parse();
			if (parser.valid) {
				if (parser.paid) {
					String payload = parser.getPayload();
					if (payload.equals("")) {
						activity.showToast("恭喜支付成功,但购买产品没有实时生效,将在24小时内生效!");
					} else {
						GameConfig.loginManager.applyPayment(payload, payload.split("_")[0]);
					}
				} else {
					activity.showToast(parser.message);
				}
			}

			break;
		}
		}
	}
}
