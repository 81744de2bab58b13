/*
 * Handles messages on the help screen. A what 0 message carries an Amessage stored under "ams" and
 * is routed by operation_type to a chat toast, room info, game state or login handling. A what 2
 * message with arg1 0 asks loginManager to send a connect request, and other what values are
 * ignored.
 */
package com.cc.kg.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cc.card.manage.GameConfig;
import com.cc.kg.mina.Amessage;

final class HelpMessageHandler extends Handler {
	final HelpActivity activity;
	
	HelpMessageHandler(HelpActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
			
			if (msg.what == 0) {
				Bundle bundle = msg.getData();
				Amessage rmess = (Amessage) bundle.getSerializable("ams");
				int op_type=rmess.operation_type;
				if (op_type==22) {
						activity.showToast(rmess.server_message);
				}else if(op_type ==9){
					if(rmess.result==0){
						GameConfig.loginManager.applyRoomInfo(rmess);
						activity.openSiren();
					}
				}else if(op_type ==13){
						// Game state is applied without checking result, unlike room info.
						GameConfig.loginManager.applyGameState(rmess);
						activity.openSirenR();
		    	}else if (op_type==0) {//登录
		    		if(rmess.result==0){
		    			activity.showToast("已登录成功");
		    			GameConfig.loginManager.adCount=rmess.guanggaoid;
		    			GameConfig.loginManager.player=rmess.pplay;
		    			// 60*10*60*1000 is 36,000,000 ms, which is ten hours.
		    			GameConfig.loginManager.startLocationUpdates(60*10*60*1000, 10);
		    			activity.openLogin();
		    		}else{
		    			activity.showToast("登陆失败");
		    		}
		    	}
				
			}else if(msg.what == 2){
				if (msg.arg1 == 0) {
					GameConfig.loginManager.sendConnectRequest();
				}
			}
		}
}
