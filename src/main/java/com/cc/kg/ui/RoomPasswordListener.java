/*
 * Sends the text typed into the activity's chatInput as the new room password. It builds a type 30
 * message marked "update" with the player's playMac and passes it to the shared LoginManager.
 * ClientMessageHandler confirms the server's "update" reply by showing the saved password.
 */
package com.cc.kg.ui;

import android.content.DialogInterface;

import com.cc.card.manage.GameConfig;
import com.cc.card.manage.LoginManager;
import com.cc.kg.mina.Amessage;

final class RoomPasswordListener implements DialogInterface.OnClickListener {

	final ClientMessageHandler handler;

	RoomPasswordListener(ClientMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		LoginManager state = GameConfig.loginManager;
		String pass = this.handler.activity.chatInput.getText().toString();

		Amessage message = new Amessage();
		message.operation_type = 30;
		message.play_mac = state.playMac;
		message.server_message = "update";
		message.my_room.room_pass = pass;
		
		state.sendMessage(message);
	}
}
