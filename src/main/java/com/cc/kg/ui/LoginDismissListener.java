/*
 * Dialog button listener with an empty onClick. A press therefore only closes the dialog through
 * the platform's default button handling.
 */
package com.cc.kg.ui;

import android.content.DialogInterface;

/**
 * 对话框按钮监听器,点击后不做任何处理
 * @ClassName: LoginDismissListener
 *
 */
final class LoginDismissListener implements DialogInterface.OnClickListener {
	final LoginActivity loginActivity;
	
	LoginDismissListener(LoginActivity _activity) {
		loginActivity = _activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
