package com.cc.kg.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cc.kg.R;
import com.cc.kg.pay.CipherUtil;

import java.net.URLEncoder;

/**
 * 金币列表的单击监听器: 签名所点金币项的订单, 在线程中支付, 结果以 what 1 发给 activity.handler
 * @ClassName: JinBiItemClickListener
 *
 */
final class JinBiItemClickListener implements AdapterView.OnItemClickListener {

	final JinBiListActivity activity;

	JinBiItemClickListener(JinBiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			String orderInfo = JinBiListActivity.getOrderInfo(activity, position);
			String sign = CipherUtil.encrypt(orderInfo, "");
			sign = URLEncoder.encode(sign);
			// The URL-encoded sign is added as a quoted field, and the sign type follows the
			// trailing "&".
			orderInfo += "&sign=\"" + sign + "\"&";
			orderInfo += JinBiListActivity.getSignType();
			final String payInfo = orderInfo;
			// AliPay.pay blocks, so it runs off the UI thread. Its result string goes back to
			// activity.handler as what 1.
			new Thread() {
				public final void run() {
					com.alipay.android.app.sdk.AliPay request = new com.alipay.android.app.sdk.AliPay(activity, activity.handler);
					String result = request.pay(payInfo);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					activity.handler.sendMessage(msg);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
