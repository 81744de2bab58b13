/*
 * Dialog button listener that keeps the activity but has an empty click body, so pressing only
 * closes the dialog.
 */
package com.cc.kg.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final ClientActivity activity;

	DismissDialogListener(ClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
