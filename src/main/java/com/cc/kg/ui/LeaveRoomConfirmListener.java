/*
 * Dialog button listener whose click calls exitRoom on the held activity, ignoring the dialog and
 * button index.
 */
package com.cc.kg.ui;

import android.content.DialogInterface;

final class LeaveRoomConfirmListener implements DialogInterface.OnClickListener {

	final ClientActivity activity;

	LeaveRoomConfirmListener(ClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.exitRoom();
	}
}
