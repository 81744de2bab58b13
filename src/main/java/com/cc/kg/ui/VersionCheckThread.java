/*
 * Fetches the download address in the background and passes it, with the owner's LoginActivity, to
 * downloadApk. An exception from either step ends the thread without any message to the user.
 */
package com.cc.kg.ui;

final class VersionCheckThread extends Thread {

	final UpdateDialogListener owner;

	VersionCheckThread(UpdateDialogListener updatedialoglistener) {
		owner = updatedialoglistener;
	}

	@Override
	public final void run() {
		String upgradeUrl;
		try {
			upgradeUrl = LoginActivity
					.fetchText("http://updates.example/da/versionurl.txt");
			LoginActivity.downloadApk(owner.activity, upgradeUrl);
			return;
		} catch (Exception exception) {
			// update failures are ignored
		}
	}

}
