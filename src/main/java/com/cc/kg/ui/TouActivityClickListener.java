package com.cc.kg.ui;

import android.content.Intent;
import android.view.View;

import com.cc.kg.R;
import com.cc.card.manage.GameConfig;
import com.cc.card.manage.LoginManager;
import com.cc.kg.mina.Amessage;

/**
 * Handles the two buttons on the profile screen: one sends the edited name, sex and head image to
 * the server, the other returns to the login screen.
 */
final class TouActivityClickListener implements View.OnClickListener {

	final TouActivity activity;

	TouActivityClickListener(TouActivity paramTouActivity) {
		this.activity = paramTouActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent();
		// Only these two view ids are handled; a click on any other view does nothing.
		if (paramView.getId() == R.id.xiugai) {
			LoginManager localRoomState = GameConfig.loginManager;
			String strName = this.activity.nameEdit.getText().toString();
			String strSex = this.activity.avatarPrefix;
			String strTouSrc = this.activity.avatarIndex;
			
			Amessage message = new Amessage();
			message.play_mac = localRoomState.playMac;
			message.pplay.setNAME(strName);
			message.pplay.setSEX(strSex);
			message.pplay.setTOUSRC(strTouSrc);
			// Operation type 18 carries the profile update; the reply arrives through the
			// connection, not here.
			message.operation_type = 18;
			localRoomState.sendMessage(message);
		} else if (paramView.getId() == R.id.back) {
			// The "goto" extra tells LoginActivity where it was opened from.
			localIntent.putExtra("goto", "la");
			localIntent.setClass(this.activity, LoginActivity.class);
			this.activity.startActivity(localIntent);
		}
	}
}
