/*
 * Handles server messages for the membership-upgrade screen. A what=0 message carries an Amessage
 * under "ams", and its operation_type selects how the shared GameConfig.loginManager state is
 * updated and which screen is opened or refreshed. A what=2 message with arg1 0 triggers a connect
 * request.
 */
package com.cc.kg.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cc.card.manage.GameConfig;
import com.cc.kg.mina.Amessage;

final class HuiyuanUpMessageHandler extends Handler {

	final HuiyuanUpActivity activity;

	HuiyuanUpMessageHandler(HuiyuanUpActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			Bundle bundle = msg.getData();
			Amessage amessage = (Amessage) bundle.getSerializable("ams");
			// Type 22 returns early after toasting server_message, so the switch never sees it.
			if (amessage.operation_type == 22) {
				activity.showToast(amessage.server_message);
				return;
			}
			switch (amessage.operation_type) {
			case 0: {
				if (amessage.result == 0) {
					activity.showToast("");
					GameConfig.loginManager.adCount = amessage.guanggaoid;
					GameConfig.loginManager.player = amessage.pplay;
					GameConfig.loginManager.startLocationUpdates(10 * 60 * 60 * 1000, 10);
					activity.openLogin();
				} else {
					activity.showToast("");
				}
				break;
			}
			case 9: {
				if (amessage.result == 0) {
					// Here a successful room-info reply only refreshes the upgrade view; it does
					// not open another screen.
					GameConfig.loginManager.applyRoomInfo(amessage);
					activity.refreshUpgrade();
				}
				break;
			}
			case 13: {
				GameConfig.loginManager.applyGameState(amessage);
				activity.openSiren();
				break;
			}
			case 29: {
				if (amessage.result == 0) {
					final String message = amessage.server_message;
					// The branches read indexes 2 to 5 of the underscore-split message, so a
					// message with fewer parts throws ArrayIndexOutOfBoundsException.
					String[] data = message.split("_");
					// The player is replaced before membershipText reads HUIYUAN, so the text
					// shows the new value.
					GameConfig.loginManager.player = amessage.pplay;
					if (data[2].equals("")) {
						activity.showToast("恭喜成功获取" + data[3] + "");
					} else if (data[2].equals("")) {
						activity.membershipText.setText("" + GameConfig.loginManager.player.getHUIYUAN() + "");
						if (data[5].equals("0")) {
							activity.showToast("恭喜您升级为" + data[4] + "级会员,详细信息点击首页头像查看");
						}
						if (data[4].equals("0")) {
							activity.showToast("恭喜您延长会员的时间" + data[5] + "月,详细信息点击首页头像查看");
						}
						if (!data[5].equals("0") && !data[4].equals("0")) {
							activity.showToast("" + data[4] + "级会员,详细信息点击首页头像查看");
						}
						activity.refreshUpgrade();
					} else if (data[2].equals("")) {
						activity.showToast("我们已经收到您的捐赠,再次感谢您对我们的赞助和支持!");
					}
				}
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
