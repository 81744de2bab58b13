/*
 * Dispatches clicks on the membership-upgrade screen by view id. It starts the login or membership
 * activity, changes the target level before refreshing the display, or, when the total is
 * non-zero, builds a signed order string that a HuiyuanUpAlipayThread pays.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cc.kg.R;
import com.cc.card.manage.GameConfig;
import com.cc.kg.pay.CipherUtil;

import java.net.URLEncoder;

final class HuiyuanUpClickListener implements View.OnClickListener {

	final HuiyuanUpActivity activity;

	HuiyuanUpClickListener(HuiyuanUpActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		Intent intent = new Intent();
		if (v.getId() == R.id.switch_login) {
			intent.setClass(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.membership) {
			intent.setClass(activity, HuiyuanActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.add_level) {
			activity.level++;
			activity.updateDisplay();
		} else if (v.getId() == R.id.none_level) {
			activity.level--;
			// The level cannot fall below the player's current HUIYUAN. For example, with HUIYUAN
			// 3, level 3 minus one gives 2, which is reset to 3.
			if (activity.level < GameConfig.loginManager.player.getHUIYUAN()) {
				activity.level = GameConfig.loginManager.player.getHUIYUAN();
			}
			activity.updateDisplay();
		} else if (v.getId() == R.id.hy_pay) {
			// A total of exactly zero means there is nothing to pay, so the user is asked to raise
			// the level instead.
			if (activity.total == 0f) {
				activity.showToast("请升高会员级别!");
			} else {
				try {
					String orderInfo = HuiyuanUpActivity.getOrderInfo(activity);
					String sign = CipherUtil.encrypt(orderInfo, "");
					sign = URLEncoder.encode(sign);
					// Any exception while signing or encoding skips the payment thread and shows
					// remote_call_failed.
					orderInfo += "&sign=\"" + sign + "\"&";
					orderInfo += HuiyuanUpActivity.getSignType();
					new HuiyuanUpAlipayThread(this, orderInfo).start();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
}
