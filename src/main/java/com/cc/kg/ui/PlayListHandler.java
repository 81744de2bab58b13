/*
 * Turns server replies for PlayListActivity into screen changes. A what-0 message carries an
 * Amessage in its Bundle under "ams", and a what-2 message with arg1 0 sends a new connect
 * request. Type 22 replies are toasted and clear the busy flag that PlayRoomClickListener sets
 * while a join is pending. Other types update GameConfig.loginManager and open the matching
 * screen.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cc.card.manage.GameConfig;
import com.cc.kg.mina.Amessage;

/**
 * PlayListActivity的消息处理器
 * @ClassName: PlayListHandler
 *
 */
final class PlayListHandler extends Handler {
	final PlayListActivity playListActivity;
	
	PlayListHandler(PlayListActivity _activity) {
		playListActivity = _activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Bundle data = msg.getData();
			Amessage am = (Amessage) data.getSerializable("ams");
			if (am.operation_type == 22) {
				playListActivity.showToast(am.server_message);
				playListActivity.busy = false;
				// split(",")[0] takes the text before the first comma. So "你的金币不足,..." opens the
				// shop, while any other leading text only toasts.
				if (am.server_message.split(",")[0].equals("你的金币不足")) {
					Intent intent = new Intent();
					intent.setClass(playListActivity, ShopActivity.class);
					playListActivity.startActivity(intent);
				}
			} else {
				// Operation types without a case here are dropped silently.
				switch (am.operation_type) {
				case 0:
					// A result of 0 stores the reply's data and moves on. Any other value only
					// shows the failure toast.
					if (am.result == 0) {
						playListActivity.showToast("已登录成功");
						// The login reply sets adCount and the player before location updates
						// start and the next screen opens.
						GameConfig.loginManager.adCount = am.guanggaoid;
						GameConfig.loginManager.player = am.pplay;
						GameConfig.loginManager.startLocationUpdates(36000000,
								10);
						playListActivity.openLoginActivity();
					} else {
						playListActivity.showToast("登陆失败");
					}
					break;
				case 9:
					// A non-zero result for type 9 does nothing, not even a toast.
					if (am.result == 0) {
						GameConfig.loginManager.applyRoomInfo(am);
						playListActivity.openSirenRoom();
					}
					break;

				case 13:
					GameConfig.loginManager.applyGameState(am);
					playListActivity.openSirenRRoom();
					break;

				case 20:
					playListActivity.showRooms(am.myplayrooms);
					break;
				}
			}
		} else if (msg.what == 2) {
			if (msg.arg1 == 0) {
				GameConfig.loginManager.sendConnectRequest();
			}
		}
	}
}
