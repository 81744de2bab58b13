/*
 * Handles the buttons of JuanZengActivity's keypad screen. It edits the activity's amount string
 * and refreshes the total after each change. On the confirm button it builds a payment request and
 * hands it to a PayThread. The order text from getOrderInfo is signed with CipherUtil.encrypt,
 * URL-encoded, and joined with getSignType before it is sent.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cc.kg.R;
import com.cc.kg.pay.CipherUtil;

import java.net.URLEncoder;

final class KeypadClickListener implements View.OnClickListener {
	final JuanZengActivity activity;

	KeypadClickListener(JuanZengActivity juanzengactivity) {
		activity = juanzengactivity;
	}

	@Override
	public final void onClick(View v) {
		Intent nextIntent = new Intent();
		if (v.getId() == R.id.reLoginTopButton) {
			nextIntent.setClass(activity, LoginActivity.class);
			activity.startActivity(nextIntent);

		} else if (v.getId() == R.id.a1) {
			if (!activity.amount.equals(""))
				activity.amount += "";
			activity.updateTotalText();

		} else if (v.getId() == R.id.a2) {
			activity.amount += "";
			activity.updateTotalText();

		} else if (v.getId() == R.id.a3) {
			activity.amount += "";
			activity.updateTotalText();

		} else if (v.getId() == R.id.a4) {
			activity.amount += "";
			activity.updateTotalText();
		} else if (v.getId() == R.id.a5) {
			activity.amount += "";
			activity.updateTotalText();
		} else if (v.getId() == R.id.a6) {
			activity.amount += "";
			activity.updateTotalText();
		} else if (v.getId() == R.id.a7) {
			activity.amount += "";
			activity.updateTotalText();
		} else if (v.getId() == R.id.a8) {
			activity.amount += "";
			activity.updateTotalText();
		} else if (v.getId() == R.id.a9) {
			activity.amount += "";
			activity.updateTotalText();
		} else if (v.getId() == R.id.a0) {
			activity.amount += "";
			activity.updateTotalText();
		} else if (v.getId() == R.id.ag) {
			// Backspace drops the last character; the empty check keeps substring from being
			// called with an end index of -1.
			if (!activity.amount.equals(""))
				activity.amount = activity.amount.substring(0,activity.amount.length() - 1);
			activity.updateTotalText();
		} else if (v.getId() == R.id.az) {
			activity.amount = "";
			activity.updateTotalText();
		} else if (v.getId() == R.id.af) {
			if (!activity.amount.equals("") && !activity.amount.equals("")) {
				try {
					// The order text is built from the activity's current state, so it reflects
					// the amount as edited above.
					String orderInfo = JuanZengActivity.getOrderInfo(activity);

					String sign = URLEncoder.encode(CipherUtil.encrypt(orderInfo,
							""));
					String payInfo = orderInfo + "" + sign + ""
							+ JuanZengActivity.getSignType();
					// Payment runs off the UI thread. Its result comes back through the activity's
					// connectHandler, not through this listener.
					new PayThread(this, payInfo).start();
				} catch (Exception e) {
					// A failure while building, signing or encoding only shows a toast, and in
					// that case no PayThread is started.
					e.printStackTrace();
					Toast.makeText(activity, R.string.remote_call_failed,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				activity.showToast("");
			}
		}
	}
}
