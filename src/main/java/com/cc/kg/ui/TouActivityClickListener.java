/*
 * Handles two buttons on TouActivity. The xiugai button sends a type 18 message carrying the typed
 * name, plus the activity's avatarPrefix and avatarIndex as the player's SEX and TOUSRC, keyed by
 * playMac. The back button starts LoginActivity with the extra goto set to "la". Any other view id
 * is ignored, and the Intent built up front is used only by the back branch.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.view.View;

import com.cc.kg.R;
import com.cc.card.manage.GameConfig;
import com.cc.card.manage.LoginManager;
import com.cc.kg.mina.Amessage;

final class TouActivityClickListener implements View.OnClickListener {

	final TouActivity activity;

	TouActivityClickListener(TouActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		if (v.getId() == R.id.xiugai) {
			LoginManager manager = GameConfig.loginManager;
			String strName = this.activity.nameEdit.getText().toString();
			String strSex = this.activity.avatarPrefix;
			String strTouSrc = this.activity.avatarIndex;
			
			Amessage message = new Amessage();
			message.play_mac = manager.playMac;
			message.pplay.setNAME(strName);
			message.pplay.setSEX(strSex);
			message.pplay.setTOUSRC(strTouSrc);
			message.operation_type = 18;
			manager.sendMessage(message);
		} else if (v.getId() == R.id.back) {
			intent.putExtra("goto", "la");
			intent.setClass(this.activity, LoginActivity.class);
			this.activity.startActivity(intent);
		}
	}
}
