/*
 * Handles a tap on a room row. It either refuses the room and opens the shop, or asks
 * GameConfig.loginManager to join the room at that position. A successful request sets busy, so
 * repeat taps get a warning until a type 22 reply in PlayListHandler clears it.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cc.card.manage.GameConfig;
import com.cc.card.manage.playroom;

final class PlayRoomClickListener implements AdapterView.OnItemClickListener {

	final PlayListActivity playListActivity;

	PlayRoomClickListener(PlayListActivity _activity) {
		playListActivity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!playListActivity.busy) {
			// A room is refused only when its ROOMDISHU exceeds 20 and also exceeds the player's
			// score. For example, ROOMDISHU 50 with score 30 is refused, while ROOMDISHU 20 with
			// score 0 is allowed.
			if (((playroom) playListActivity.rooms.get(position)).getROOMDISHU() > 20
					&& ((playroom) playListActivity.rooms.get(position)).getROOMDISHU() > GameConfig.loginManager.player
							.getSCORE()) {
				playListActivity.showToast("你的分数低于"
						+ ((playroom) playListActivity.rooms.get(position)).getROOMDISHU()
						+ ",进入"
						+ ((playroom) playListActivity.rooms.get(position)).getROOMNAME()
						+ "房间失败!");
				Intent intent = new Intent();
				intent.setClass(playListActivity, ShopActivity.class);
				playListActivity.startActivity(intent);
			} else {
				// joinRoom receives the list position, so rooms must still be in the order the
				// adapter shows.
				GameConfig.loginManager.joinRoom(position, -1, "");
				playListActivity.busy = true;
				playListActivity.showToast("正在进入房间请等待...");
			}
		} else {
			playListActivity.showToast("请不要重复提交!");
		}
	}
}
