package com.cc.kg.ui;

import android.content.DialogInterface;

/**
 * Cancel button of the room password dialog; it sends nothing.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final ClientMessageHandler handler;

	CancelDialogListener(ClientMessageHandler paramClientMessageHandler) {
		this.handler = paramClientMessageHandler;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
