/*
 * Dispatches clicks on the membership screen by view id. Navigation buttons start other
 * activities, and the plus and minus buttons change the activity's level and months before
 * refreshing its summary. The pay button builds a signed order string and hands it to an
 * AlipayPayThread, which reaches the activity through the activity field.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cc.kg.R;
import com.cc.card.manage.GameConfig;
import com.cc.kg.pay.CipherUtil;

import java.net.URLEncoder;

final class HuiyuanActivityClickListener implements View.OnClickListener {

	final HuiyuanActivity activity;

	HuiyuanActivityClickListener(HuiyuanActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		Intent intent = new Intent();
		if (v.getId() == R.id.switch_login) {
			intent.setClass(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.up) {
			// Upgrading needs an existing membership, so when HUIYUAN is zero or less the click
			// only shows a toast.
			if (GameConfig.loginManager.player.getHUIYUAN() > 0) {
				intent.setClass(activity, HuiyuanUpActivity.class);
				activity.startActivity(intent);
			} else {
				activity.showToast("您还不是会员,无法升级会员级别!");
			}
		} else if (v.getId() == R.id.add_level) {
			activity.level++;
			activity.updateSummary();
		} else if (v.getId() == R.id.none_level) {
			activity.level--;
			// Level is clamped at 1. For example, level 1 minus one gives 0, which is reset to 1.
			// Months below are clamped the same way.
			if (activity.level <= 0)
				activity.level = 1;
			activity.updateSummary();
		} else if (v.getId() == R.id.add_months) {
			activity.months++;
			activity.updateSummary();
		} else if (v.getId() == R.id.none_months) {
			activity.months--;
			if (activity.months <= 0)
				activity.months = 1;
			activity.updateSummary();
		} else if (v.getId() == R.id.hy_pay) {
			try {
				String orderInfo = HuiyuanActivity.getOrderInfo(activity);
				// Order: sign the order info, URL-encode the sign, append it quoted as the sign
				// field, then add the sign type. Any exception skips the thread and shows
				// remote_call_failed.
				String sign = CipherUtil.encrypt(orderInfo, "");
				sign = URLEncoder.encode(sign);
				orderInfo += "&sign=\"" + sign + "\"&";
				orderInfo += HuiyuanActivity.getSignType();
				new AlipayPayThread(this, orderInfo).start();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
