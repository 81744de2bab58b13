package com.cc.kg.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cc.card.manage.GameConfig;

final class UpdateDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final LoginActivity activity;

	UpdateDialogListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		String versionType = LoginActivity
				.fetchText("http://updates.example/da/versiontype.txt");

		if (versionType.equals("0")) {
			activity.onCreateDialog(0);
			LoginActivity.resetDownloadedBytes(activity);
			new VersionCheckThread(this).start();
		} else {
			Intent nextIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(GameConfig.loginManager.roomNotice));
			nextIntent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			activity.startActivity(nextIntent);
		}

	}

}
