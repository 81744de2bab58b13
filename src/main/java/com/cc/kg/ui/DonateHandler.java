package com.cc.kg.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cc.card.manage.GameConfig;
import com.cc.kg.mina.Amessage;

/**
 * 捐赠界面收到的服务器消息
 * @ClassName: DonateHandler
 *
 */
final class DonateHandler extends Handler {

	final JuanZengActivity activity;

	DonateHandler(JuanZengActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// what=0 carries a server message under the key "ams"; what=2 with arg1 0 starts a new
		// connect request.
		if (msg.what == 0) {
			Bundle bundle = msg.getData();
			// The cast expects an Amessage under "ams"; a missing entry gives null and the next
			// line throws.
			Amessage rmess = (Amessage) bundle.getSerializable("ams");
			int op_type = rmess.operation_type;
			if (op_type == 22) {
				activity.showToast(rmess.server_message);
			} else if (op_type == 9) {
				// Room info is applied and the room opened only on result 0; any other result is
				// dropped without a message.
				if (rmess.result == 0) {
					GameConfig.loginManager.applyRoomInfo(rmess);
					activity.openSirenRoom();
				}
			} else if (op_type == 13) {
				// Operation 13 opens the room without looking at result.
				GameConfig.loginManager.applyGameState(rmess);
				activity.openSirenRRoom();
			} else if (op_type == 0) {// 登录
				if (rmess.result == 0) {
					activity.showToast("已登录成功");
					GameConfig.loginManager.adCount = rmess.guanggaoid;
					GameConfig.loginManager.player = rmess.pplay;
					// 60 * 10 * 60 * 1000 = 36,000,000 ms, that is ten hours between location
					// updates.
					GameConfig.loginManager.startLocationUpdates(60 * 10 * 60 * 1000, 10);
					activity.openLoginActivity();
				} else {
					activity.showToast("登陆失败");
				}
			}
		} else if (msg.what == 2) {
			if (msg.arg1 == 0) {
				GameConfig.loginManager.sendConnectRequest();
			}
		}
	}
}
