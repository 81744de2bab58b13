/*
 * Handles taps on the room list screen. Back returns to LoginActivity, quick join opens
 * SirenListActivity and the exit button only shows a toast. The refresh button makes the room list
 * layout visible and asks GameConfig.loginManager to reload rooms.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cc.kg.R;
import com.cc.card.manage.GameConfig;

/**
 * PlayListActivity的单击事件监听器
 * 
 * @ClassName: PlayListClickListener
 * 
 */
final class PlayListClickListener implements View.OnClickListener {
	final PlayListActivity playListActivity;

	PlayListClickListener(PlayListActivity _activity) {
		playListActivity = _activity;
	}

	@Override
	public void onClick(View v) {
		Log.i("kevin", "onClick_button=" + v.getId());
		if (v.getId() == R.id.roomlist_back) {
			// Each navigating branch builds its own Intent with no extras, so the target screen
			// gets no data from here.
			Intent intent = new Intent();
			intent.setClass(playListActivity, LoginActivity.class);
			playListActivity.startActivity(intent);
		} else if (v.getId() == R.id.qxzt_button) {
			playListActivity.roomListLayout.setVisibility(View.VISIBLE);
			// The room list is shown again before the list request goes out.
			GameConfig.loginManager.loadRooms();
		} else if (v.getId() == R.id.roomlist_create) {
		} else if (v.getId() == R.id.roomlist_quickjoin) {
			Intent intent = new Intent();
			intent.setClass(playListActivity, SirenListActivity.class);
			playListActivity.startActivity(intent);
		} else if (v.getId() == R.id.roomlist_exit) {
			playListActivity.showToast("比赛场暂未开放");
		}
	}

}
