/*
 * On each timer run, posts a what=1 message carrying the countdown value to the client activity's
 * UI handler.
 */
package com.cc.kg.ui;

import android.os.Message;

import com.cc.card.manage.GameConfig;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final ClientActivity activity;
	
	CountdownTask(ClientActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void run() {
				Message timerMsg = new Message();
				timerMsg.what = 1;
				// Post-decrement: a stored 10 is sent as 10 and left as 9.
				timerMsg.arg1 = GameConfig.loginManager.timerInt--;
				activity.uiHandler.sendMessage(timerMsg);
	}
}
