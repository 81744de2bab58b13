/*
 * Contract for screens that expose a Handler and show status text by string resource.
 */
package com.cc.kg.ui;

import android.os.Handler;

/**
 * Handler宿主接口
 * @ClassName: HandlerHost
 *
 */
public interface HandlerHost {

	Handler getHandler();
	
	void showStatus(int stringId);
}
