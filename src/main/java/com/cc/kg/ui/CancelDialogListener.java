/*
 * Dialog button listener that keeps the message handler; its click body is empty, so pressing only
 * closes the dialog.
 */
package com.cc.kg.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final ClientMessageHandler handler;

	CancelDialogListener(ClientMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
