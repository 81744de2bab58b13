/*
 * Shows the help screen: it inflates the help layout, gives each of the two text-size buttons its
 * own TextSizeClickListener, and keeps the nine help TextViews in public fields. As a HandlerHost
 * it puts itself in GameConfig.connection.current when created or restarted. On destroy it clears
 * that slot only if it still holds it. showStatus turns status codes 1 and 2 into long toasts, and
 * the open methods start the login or client screen.
 */
package com.cc.kg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.card.manage.GameConfig;
import com.cc.kg.R;

public class HelpActivity extends Activity implements HandlerHost{
	
	
	public Button reduceButton,enlargeButton;
	public TextView infoText1,infoText2,infoText3,infoText4,infoText5,infoText6,infoText7,infoText8,infoText9;
	/**
	 * Handed out by getHandler to code that holds this activity as its host.
	 */
	public Handler handler=new HelpMessageHandler(HelpActivity.this);
	
	
	public final void openLogin() {
		Intent intent=new Intent();
	    intent.setClass(HelpActivity.this, LoginActivity.class);
	    startActivity(intent);
	}
	/**
	 * 显示提示框
	 * @param str
	 */
	public final void showToast(String str){
		Toast toast=Toast.makeText(this, str, Toast.LENGTH_LONG);
		toast.show();
	}
	public final void openSirenR() {
		Intent intent=new Intent();
		// Only the game_type extra differs between openSirenR ("siren_r") and openSiren ("siren").
		intent.putExtra("game_type", "siren_r");
	    intent.setClass(HelpActivity.this, ClientActivity.class);
	    startActivity(intent);
	}
	public final void openSiren() {
		Intent intent=new Intent();
		intent.putExtra("game_type", "siren");
	    intent.setClass(HelpActivity.this, ClientActivity.class);
	    startActivity(intent);
	}

	//根据返回的状态显示提示 status=1和2 异常时
	
			@Override
			public final void showStatus(int status){
				//socket连接异常
				if(status==2){
					// Status 2 is checked before status 1 and each branch returns. Any other value
					// shows nothing.
					showToast("连接中断,请退出游戏重新登陆!");
					return;
				}
				//网络异常
				if(status==1){
					showToast("网络异常,请重试!");
					return;
				}
					
			}
			@Override
			public final Handler getHandler() {
				return handler;
			}	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception while building the screen is only printed and logged. If it comes before
		// the last step, the activity stays open, partly wired and not registered as current.
		try{
			setContentView(R.layout.helptext);

			//设置按钮监听器
			reduceButton=(Button) findViewById(R.id.reduce_button);
			// Both buttons get separate listener objects bound to the same activity.
			reduceButton.setOnClickListener(new TextSizeClickListener(HelpActivity.this));
			enlargeButton=(Button) findViewById(R.id.enlarge_button);
			enlargeButton.setOnClickListener(new TextSizeClickListener(HelpActivity.this));
			
			//显示帮助文字
			infoText1=(TextView) findViewById(R.id.textViewHelp1);
			infoText2=(TextView) findViewById(R.id.textViewHelp2);
			infoText3=(TextView) findViewById(R.id.textViewHelp3);
			infoText4=(TextView) findViewById(R.id.textViewHelp4);
			infoText5=(TextView) findViewById(R.id.textViewHelp5);
			infoText6=(TextView) findViewById(R.id.textViewHelp6);
			infoText7=(TextView) findViewById(R.id.textViewHelp7);
			infoText8=(TextView) findViewById(R.id.textViewHelp8);
			infoText9=(TextView) findViewById(R.id.textViewHelp9);
			// Registered only after every view lookup has succeeded.
			GameConfig.connection.current=this;
		}catch(Exception e){
			e.printStackTrace();
			Log.e("error", "创建帮助文档错误！！");
		}
	
	}

	
	@Override
	protected void onDestroy() {
		// Cleared only while this activity still owns the slot, so a screen that registered later
		// keeps it.
		if(this.equals(GameConfig.connection.current)){
			GameConfig.connection.current=null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Takes the slot back on return, since another screen may have claimed it while this one
		// was stopped.
		GameConfig.connection.current=this;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


}
