/*
 * Processes server replies for the shop screen. A what-0 message holds an Amessage under "ams",
 * and a what-2 message with arg1 0 asks GameConfig.loginManager to send a connect request. Unlike
 * the list-screen handlers, a type 22 reply here is only toasted, with no busy flag and no shop
 * redirect.
 */
package com.cc.kg.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cc.card.manage.GameConfig;
import com.cc.kg.mina.Amessage;

final class ShopHandler extends Handler {

	final ShopActivity shopActivity;

	ShopHandler(ShopActivity _activity) {
		shopActivity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Bundle data = msg.getData();
			Amessage am = (Amessage) data.getSerializable("ams");
			if (am.operation_type == 22) {
				shopActivity.showToast(am.server_message);
			} else {
				switch (am.operation_type) {
				case 0:
					// On a result of 0, adCount and the player are stored before location updates
					// start and LoginActivity opens.
					if (am.result == 0) {
						shopActivity.showToast("已登录成功");
						GameConfig.loginManager.adCount = am.guanggaoid;
						GameConfig.loginManager.player = am.pplay;
						GameConfig.loginManager.startLocationUpdates(36000000,
								10);
						shopActivity.openLoginActivity();
					} else {
						shopActivity.showToast("登陆失败");
					}
					break;
				case 9:
					if (am.result == 0) {
						GameConfig.loginManager.applyRoomInfo(am);
						shopActivity.openSirenRoom();
					}
					break;

				case 13:
					GameConfig.loginManager.applyGameState(am);
					shopActivity.openSirenRRoom();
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
