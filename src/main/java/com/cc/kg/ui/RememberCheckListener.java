/*
 * Copies the checkbox's checked state into LoginActivity.soundOn each time the state changes.
 */
package com.cc.kg.ui;

import android.widget.CompoundButton;

final class RememberCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	RememberCheckListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean b) {
		activity.soundOn = b;
	}

}
