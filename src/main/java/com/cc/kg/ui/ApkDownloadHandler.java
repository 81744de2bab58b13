/*
 * Turns download status codes into progress-dialog and screen actions on the LoginActivity it
 * holds. Codes 0 and 1 read the total length and the byte count from fields on the activity, so
 * the sender must set those fields before it posts the message. Codes -1, 2 and 3 close the dialog
 * and then either show the error text from the bundle, launch the package installer on the
 * downloaded file, or show a storage warning.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class ApkDownloadHandler extends Handler {
	final LoginActivity activity;

	ApkDownloadHandler(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		switch (message.what) {
		default:
			break;

		case 0:
			activity.progressDialog.setMax(activity.contentLength);
			break;

		case 1:
			activity.progressDialog.setProgress(activity.downloadedBytes);
			break;

		case -1:
			activity.progressDialog.dismiss();
			String error = message.getData().getString("error");
			Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
			break;

		case 2:
			activity.progressDialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The path is rebuilt here rather than carried in the message, so it must match the
			// place the download wrote to.
			String fileName = Environment.getExternalStorageDirectory()
					+ "/DownFile/" + "AAAd28_ce" + ".apk";
			intent.setDataAndType(Uri.fromFile(new File(fileName)),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
			break;

		case 3:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.getApplicationContext(),
					"请检查你的存储设备是否正常", Toast.LENGTH_LONG).show();
			break;
		}
	}
}
