/*
 * Dispatches server replies for LoginActivity. A message with what 0 carries a serialized Amessage
 * under "ams", and its operation_type picks the action. Login results fill GameConfig.loginManager
 * and rebuild the main views. Register and account replies store the returned play_mac in mac.txt
 * and reconnect. Room and game-state replies start a game, and the remaining types update the
 * score or the location timing. A message with what 2 and arg1 0 starts automatic login instead.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.cc.card.manage.GameConfig;
import com.cc.kg.mina.Amessage;

final class LoginMessageHandler extends Handler {
	final LoginActivity activity;

	LoginMessageHandler(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			Bundle mbudle = message.getData();
			Amessage amessage = (Amessage) mbudle.getSerializable("ams");
			// Type 22 is handled before the switch. The server text is always shown, and if its
			// first comma field equals the insufficient-coins text, the shop opens.
			if (amessage.operation_type == 22) {
				activity.showToast(amessage.server_message);
				if (amessage.server_message.split(",")[0].equals("你的金币不足")) {
					Intent scoreIntent = new Intent();
					scoreIntent.setClass(activity, ShopActivity.class);
					activity.startActivity(scoreIntent);
				}
				return;
			}
			switch (amessage.operation_type) {
			case 0:
				Log.d("ccc", amessage.result + "");
				if (amessage.result == 0) {
					activity.showToast("");
					GameConfig.loginManager.adCount = amessage.guanggaoid;
					GameConfig.loginManager.player = amessage.pplay;
					// Views are hidden, filled from the new player, then shown again; the avatar
					// asset name is SEX followed by TOUSRC and ".jpg".
					activity.hideMainViews();
					activity.nameText.setText(GameConfig.loginManager.player.getNAME());
					activity.showAvatar(""
							+ GameConfig.loginManager.player.getSEX()
							+ GameConfig.loginManager.player.getTOUSRC() + ".jpg");
					activity.showMainViews();
					// The arguments passed here are 36,000,000 and 10; case 28 lets the server
					// replace both with its own pair.
					GameConfig.loginManager.startLocationUpdates(10000 * 60 * 60, 10);
					Log.d("ccc", "");
				} else {
					activity.showToast("");
				}
				break;

			case 25:
				if (amessage.result == 0) {
					// The value is written and then read back, so playMac holds whatever the file
					// now contains before the connect request goes out.
					activity.writeFile("mac.txt", amessage.play_mac);
					GameConfig.loginManager.playMac = activity
							.readFile("mac.txt");
					GameConfig.loginManager.sendConnectRequest();
				} else {
					activity.showToast(amessage.server_message);
					activity.hideMainViews();
					// If the server refuses, the register panel is shown again so the user can
					// retry; case 26 does the same with the account panel.
					activity.registerPanel.setVisibility(View.VISIBLE);
				}
				break;

			case 26:
				if (amessage.result == 0) {
					activity.writeFile("mac.txt", amessage.play_mac);
					GameConfig.loginManager.playMac = activity
							.readFile("mac.txt");
					GameConfig.loginManager.sendConnectRequest();
				} else {
					activity.showToast(amessage.server_message);
					activity.hideMainViews();
					activity.accountPanel.setVisibility(View.VISIBLE);
				}
				break;

			case 9:
				if (amessage.result == 0) {
					GameConfig.loginManager.applyRoomInfo(amessage);
					activity.startSirenGame();
				}
				break;

			case 13:
				GameConfig.loginManager.applyGameState(amessage);
				activity.startSirenRGame();
				break;

			case 27:
				GameConfig.loginManager.player
						.setSCORE(amessage.pplay.getSCORE());
				activity.onPointsAwarded(amessage.result,
						amessage.server_message);
				break;

			case 28:
				// This expects at least two comma-separated integers. Fewer fields or non-numeric
				// text throw an exception out of handleMessage.
				String information[] = amessage.server_message.split(",");
				GameConfig.loginManager.startLocationUpdates(Integer
						.valueOf(information[0]), Integer
						.valueOf(information[1]));
				break;
			default:
				break;
			}
		} else if (message.what == 2)
			if (message.arg1 == 0)
				activity.autoLogin();
	}
}
