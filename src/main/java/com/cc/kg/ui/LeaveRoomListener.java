/*
 * Dialog button listener that calls the held activity's exitRoom on any click, like
 * LeaveRoomConfirmListener.
 */
package com.cc.kg.ui;

import android.content.DialogInterface;

final class LeaveRoomListener implements DialogInterface.OnClickListener {

	final ClientActivity activity;

	LeaveRoomListener(ClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.exitRoom();
	}
}
