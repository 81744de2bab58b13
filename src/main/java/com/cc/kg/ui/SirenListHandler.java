/*
 * Applies server replies to the SirenListActivity screen. A what-0 message holds an Amessage under
 * "ams", and a what-2 message with arg1 0 resends the connect request. Type 22 shows the server
 * text, clears busy, and opens the shop when the text before the first comma is "你的金币不足". Types 0,
 * 9 and 13 store state on GameConfig.loginManager and open the next screen, while type 10
 * refreshes the list from myyouxiChang.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cc.card.manage.GameConfig;
import com.cc.kg.mina.Amessage;

/**
 * SirenListActivity的消息处理器
 * @ClassName: SirenListHandler
 *
 */
final class SirenListHandler extends Handler {
	
	final SirenListActivity sirenListActivity;
	
	SirenListHandler(SirenListActivity _activity) {
		sirenListActivity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Bundle data = msg.getData();
			Amessage am = (Amessage) data.getSerializable("ams");
			if (am.operation_type == 22) {
				sirenListActivity.showToast(am.server_message);
				sirenListActivity.busy = false;
				if (am.server_message.split(",")[0].equals("你的金币不足")) {
					Intent intent = new Intent();
					intent.setClass(sirenListActivity, ShopActivity.class);
					sirenListActivity.startActivity(intent);
				}
			} else {
				// Any operation type not listed is ignored.
				switch (am.operation_type) {
				case 0:
					if (am.result == 0) {
						sirenListActivity.showToast("已登录成功");
						GameConfig.loginManager.adCount = am.guanggaoid;
						GameConfig.loginManager.player = am.pplay;
						GameConfig.loginManager.startLocationUpdates(36000000,
								10);
						sirenListActivity.openLoginActivity();
					} else {
						sirenListActivity.showToast("登陆失败");
					}
					break;
				case 9:
					// Room info is stored on loginManager before the room screen opens. A non-zero
					// result does nothing.
					if (am.result == 0) {
						GameConfig.loginManager.applyRoomInfo(am);
						sirenListActivity.openSirenRoom();
					}
					break;

				case 13:
					GameConfig.loginManager.applyGameState(am);
					sirenListActivity.openSirenRRoom();
					break;
				case 10:
					sirenListActivity.showRooms(am.myyouxiChang);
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
