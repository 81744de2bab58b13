package com.cc.kg.ui;

import android.content.DialogInterface;

/**
 * Dialog button that only lets the dialog close.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	final ClientActivity activity;

	DismissDialogListener(ClientActivity paramClientActivity) {
		this.activity = paramClientActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
