/*
 * Dispatches taps on the shop screen by view id. The play button returns to LoginActivity, and two
 * buttons call ShopActivity methods that show offer lists. Three more open JinBiListActivity,
 * HuiyuanActivity and JuanZengActivity.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cc.kg.R;

/**
 * ShopActivity的单击事件监听器
 * @ClassName: ShopClickListener
 *
 */
final class ShopClickListener implements View.OnClickListener {

	final ShopActivity shopActivity;

	ShopClickListener(ShopActivity _activity) {
		shopActivity = _activity;
	}

	@Override
	public void onClick(View v) {
		Log.d("ccc", "pppppppppppppppppppp");
		// The Intent is used only by navigating branches, and ids not listed here fall through
		// with no effect.
		Intent intent = new Intent();
		if (v.getId() == R.id.login_btn_play) {
			intent.setClass(shopActivity, LoginActivity.class);
			shopActivity.startActivity(intent);
		} else if (v.getId() == R.id.baidujifenqiang_button) {
			shopActivity.showBaiduOffers();
		} else if (v.getId() == R.id.youmijifen_button) {
			shopActivity.showYoumiOffers();
		} else if (v.getId() == R.id.jinbiduihuan_button) {
			intent.setClass(shopActivity, JinBiListActivity.class);
			shopActivity.startActivity(intent);
		} else if (v.getId() == R.id.vip_button) {
			intent.setClass(shopActivity, HuiyuanActivity.class);
			shopActivity.startActivity(intent);
		} else if (v.getId() == R.id.dailidonate_button) {
			intent.setClass(shopActivity, JuanZengActivity.class);
			shopActivity.startActivity(intent);
		}
	}
}
