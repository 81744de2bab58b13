/*
 * Handles taps on the SirenListActivity screen. It goes back to LoginActivity, switches to
 * PlayListActivity, or toasts for a mode that is not open. A refresh shows the loading layout and
 * then calls GameConfig.loginManager.loadSirenRooms.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cc.kg.R;
import com.cc.card.manage.GameConfig;

/**
 * SirenListActivity的单击事件监听器
 * 
 * @ClassName: SirenListClickListener
 * 
 */
final class SirenListClickListener implements View.OnClickListener {

	final SirenListActivity sirenListActivity;

	SirenListClickListener(SirenListActivity _activity) {
		sirenListActivity = _activity;
	}

	@Override
	public void onClick(View v) {
		Log.d("ccc", "GameListActivity.onClick_button=" + v.getId());
		if (v.getId() == R.id.login_btn_play) {
			Intent intent = new Intent();
			intent.setClass(sirenListActivity, LoginActivity.class);
			sirenListActivity.startActivity(intent);
		} else if (v.getId() == R.id.qxdh_button) {
			// The loading layout is shown before the list request goes out.
			sirenListActivity.loadingLayout.setVisibility(View.VISIBLE);
			GameConfig.loginManager.loadSirenRooms();
		} else if (v.getId() == R.id.gcchang_btn_play) {
			// Each navigating branch builds a fresh Intent with no extras.
			Intent intent = new Intent();
			intent.setClass(sirenListActivity, PlayListActivity.class);
			sirenListActivity.startActivity(intent);
		} else if (v.getId() == R.id.szchang_btn_play) {
		} else if (v.getId() == R.id.byschang_btn_play) {
			sirenListActivity.showToast("比赛场暂未开放");
		}
	}

}
