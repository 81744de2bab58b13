/*
 * When the room-password dialog button is pressed, the text in passwordInput (possibly empty) goes
 * to SirenListActivity.enterRoom, whichever button index was pressed.
 */
package com.cc.kg.ui;

import android.content.DialogInterface;

/**
 * 房间密码输入框对话框监听器
 * 
 * @ClassName: SirenListNameDialogListener
 * 
 */
final class SirenListNameDialogListener implements
		DialogInterface.OnClickListener {

	final SirenListActivity sirenListActivity;

	SirenListNameDialogListener(SirenListActivity _activity) {
		sirenListActivity = _activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String roomPwd = sirenListActivity.passwordInput.getText().toString();
		sirenListActivity.enterRoom(roomPwd);
	}
}
