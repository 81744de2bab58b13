package com.cc.kg.ui;

import android.content.DialogInterface;

/**
 * Confirming this dialog leaves the current room through exitRoom.
 */
final class LeaveRoomConfirmListener implements DialogInterface.OnClickListener {

	final ClientActivity activity;

	LeaveRoomConfirmListener(ClientActivity paramClientActivity) {
		this.activity = paramClientActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.exitRoom();
	}
}
