/*
 * Retries the shared connection about once per second while reconnection is enabled, the
 * connecting flag is set and no session is connected. The constructor raises connecting and run
 * clears it on exit, so the flag marks a running retry loop.
 */
package com.cc.kg.reconnect;

import android.util.Log;

import com.cc.card.manage.GameConfig;

/**
 * @Description: 登录进程
 */
public final class ReconnectTask implements Runnable
{
	
	int retryCount = 0;
	public ReconnectTask(){
		retryCount = 0;
		GameConfig.connection.connecting = true;
		Log.e("ccc","RLoginGame = "+GameConfig.connection.connecting);
	}
	
	
	@Override
	public final void run()
	{
			// if connection is ok -> leave function
			while(GameConfig.connection.reconnectEnabled&&GameConfig.connection.connecting
					&&(GameConfig.connection.session==null||!GameConfig.connection.session.isConnected()) ){// if mina
																	// session is
																	// open
																	// everything
																	// is ok
				Log.e("ccc","请求重新连接");
					// Only attempts to connect while active; otherwise the pass just waits.
					if (GameConfig.connection.active) {
						
						
						Log.e("ccc","执行重新连接");
						try
						{
							GameConfig.loginManager.connectServer();
							Log.e("ccc","执行完毕");
						}
						catch (Exception e)
						{
							Log.e("ccc","执行重新登陆异常！！！");
						}
					} 
				// sleep before the next attempt
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// Checked before the increment, so at most 62 passes run.
				if(retryCount>60)break;
				retryCount++;
			}
			GameConfig.connection.connecting = false;
			Log.e("ccc","结束重新登录线程");
	}
}
