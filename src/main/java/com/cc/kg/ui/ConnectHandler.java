package com.cc.kg.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cc.card.manage.GameConfig;
import com.cc.kg.pay.PayResponseParser;

/**
 * 捐赠的支付结果: what 1, msg.obj 为支付宝返回串
 * @ClassName: ConnectHandler
 *
 */
final class ConnectHandler extends Handler {

	final JuanZengActivity activity;

	ConnectHandler(JuanZengActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Only what 1 is handled. msg.obj is cast to String before the check, so every sender must put
	 * a String (or null) there.
	 */
	public final void handleMessage(Message msg) {
		String result = (String) msg.obj;
		PayResponseParser parser = new PayResponseParser(result);

		switch (msg.what) {
		case 1: {
			parser.parse();
			if (parser.valid) {
				if (parser.paid) {
					String payload = parser.getPayload();
					// An empty payload means the payment succeeded but there is nothing to apply
					// now, so only a notice is shown.
					if (payload.equals("")) {
						activity.showToast("恭喜支付成功,但购买产品没有实时生效,将在24小时内生效!");
					} else {
						// The text before the first "_" goes as the second argument; a payload
						// without "_" passes itself whole.
						GameConfig.loginManager.applyPayment(payload, payload.split("_")[0]);
					}
				} else {
					activity.showToast(parser.message);
				}
			} else {
				Log.d("ccc", "非法消息不予处理!");
			}
			break;
		}
		}
	}
}
