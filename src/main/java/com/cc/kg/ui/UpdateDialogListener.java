/*
 * On a dialog button press it reads the update type on a background thread. Then, on the UI
 * thread, it either starts an in-app download with a progress dialog or opens the update URL in a
 * browser.
 */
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
		// 更新方式在后台读取, 结果回到界面线程处理
		new Thread() {
			@Override
			public void run() {
				final String versionType = LoginActivity
						.fetchText("http://updates.example/da/versiontype.txt");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only "0" chooses the in-app download. The byte count is reset before
						// VersionCheckThread starts, so progress begins from zero.
						if (versionType.equals("0")) {
							activity.onCreateDialog(0);
							LoginActivity.resetDownloadedBytes(activity);
							new VersionCheckThread(UpdateDialogListener.this).start();
						} else {
							Intent nextIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(GameConfig.loginManager.updateUrl));
							nextIntent.setClassName("com.android.browser",
									"com.android.browser.BrowserActivity");
							// 没有自带浏览器时交给任一浏览器
							if (activity.getPackageManager().resolveActivity(nextIntent, 0) == null) {
								nextIntent.setComponent(null);
							}
							activity.startActivity(nextIntent);
						}
					}
				});
			}
		}.start();

	}

}
