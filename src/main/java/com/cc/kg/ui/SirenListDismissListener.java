/*
 * Empty dialog button handler: a press runs no code here, so the dialog just closes.
 */
package com.cc.kg.ui;

import android.content.DialogInterface;

final class SirenListDismissListener implements DialogInterface.OnClickListener {

	final SirenListActivity sirenListActivity;

	SirenListDismissListener(SirenListActivity _activity) {
		sirenListActivity = _activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
