package com.cc.kg.ui;

import android.content.DialogInterface;

/**
 * Dialog button that makes the client leave the current room.
 */
final class LeaveRoomListener implements DialogInterface.OnClickListener {

	final ClientActivity activity;

	LeaveRoomListener(ClientActivity paramClientActivity) {
		this.activity = paramClientActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.exitRoom();
	}
}
