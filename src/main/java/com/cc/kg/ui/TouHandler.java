/*
 * Handles server replies for TouActivity. A what-0 message carries an Amessage under "ams", and a
 * what-2 message with arg1 0 calls sendConnectRequest. Type 22 is only toasted. Types 0, 9 and 13
 * store state on GameConfig.loginManager and open the next screen, and type 18 passes its result
 * to TouActivity.
 */
package com.cc.kg.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cc.card.manage.GameConfig;
import com.cc.kg.mina.Amessage;

final class TouHandler extends Handler {
	final TouActivity touActivity;
	
	TouHandler(TouActivity _activity) {
		touActivity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Bundle data = msg.getData();
			Amessage am = (Amessage) data.getSerializable("ams");
			if (am.operation_type == 22) {
				touActivity.showToast(am.server_message);
			} else {
				switch (am.operation_type) {
				case 0:
					if (am.result == 0) {
						touActivity.showToast("已登录成功");
						GameConfig.loginManager.adCount = am.guanggaoid;
						GameConfig.loginManager.player = am.pplay;
						GameConfig.loginManager.startLocationUpdates(36000000,
								10);
						touActivity.openLogin();
					} else {
						touActivity.showToast("登陆失败");
					}
					break;
				case 9:
					if (am.result == 0) {
						GameConfig.loginManager.applyRoomInfo(am);
						touActivity.openSirenLogin();
					}
					break;

				case 13:
					GameConfig.loginManager.applyGameState(am);
					touActivity.openSirenRLogin();
					break;
				// The stored player is replaced with am.pplay before handleResult runs. This
				// happens whatever the result value, so handleResult always sees the reply's
				// player.
				case 18:
					GameConfig.loginManager.player = am.pplay;
					touActivity.handleResult(am.result);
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
