/*
 * Shows a donation screen: keypad buttons report to KeypadClickListener, the chosen amount sits in
 * the amount field, and getOrderInfo turns it into a quoted key=value order string for a payment
 * request. While alive, the activity registers itself as GameConfig.connection.current in onCreate
 * and again in onRestart. onDestroy clears that registration only if no other screen has replaced
 * it. Outside code reaches this screen through getHandler, which returns a DonateHandler built
 * with the activity. showStatus, showToast and the open methods are the public ways to report
 * status or move to login or a game screen.
 */
package com.cc.kg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.card.manage.GameConfig;
import com.cc.kg.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JuanZengActivity extends Activity implements HandlerHost {

	//计算器显示控件
		TextView totalText;
		//输入的金额
		String amount = "";
	    /** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Every lookup and listener hookup sits in one try block; if any view id is missing,
	        // the exception is only printed, and the remaining buttons and the connection
	        // registration at the end are skipped.
	        try {

		        setContentView(R.layout.juanzeng);	        
		        
		        //自定义计算器总数显示(userDefinded)
		        totalText = (TextView)this.findViewById(R.id.userDefinded_total);
		        
		        //给数字键及功能键按钮注册事件
				Button button = (Button) findViewById(R.id.a0);
				// Each button gets its own KeypadClickListener built with this activity and
				// nothing else, so any difference between digit and function keys has to be made
				// inside that listener.
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.a1);
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.a2);
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.a3);
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.a4);
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.a5);
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.a6);
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.a7);
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.a8);
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.a9);
				button.setOnClickListener(new KeypadClickListener(this));
					
				// These four ids use the same listener class as the digits.
				button = (Button) findViewById(R.id.reLoginTopButton);
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.az);
				button.setOnClickListener(new KeypadClickListener(this));

				button = (Button) findViewById(R.id.ag);
				button.setOnClickListener(new KeypadClickListener(this));
				
				button = (Button) findViewById(R.id.af);
				button.setOnClickListener(new KeypadClickListener(this));		        
		        
				// Registered last, so it only happens when every view lookup above succeeded.
				GameConfig.connection.current = this;
	        }catch(Exception e) {
	        	e.printStackTrace();	    		
	    	}
	    }
	    
	    @Override
		protected void onDestroy() {
			// Clears the shared reference only if it still points here, so a screen that has
			// already taken over is not unregistered.
			if (this.equals(GameConfig.connection.current))
				GameConfig.connection.current = null;
			super.onDestroy();
		}
		
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean ret = true;
			switch (keyCode) {
			// Back opens LoginActivity and returns false without calling super.onKeyDown, so the
			// default back handling there does not run for this press; every other key goes to
			// super.
			case KeyEvent.KEYCODE_BACK:{
				Intent intent = new Intent();		
				intent.setClass(JuanZengActivity.this, LoginActivity.class);
				startActivity(intent);				

				ret = false;
			}
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
			}


			return ret;
		}
		
		protected void onPause() {
			super.onPause();
		}

		protected void onRestart() {
			super.onRestart();
			// onCreate is not rerun when a stopped activity comes back, so the registration is
			// restored here after another screen may have taken it.
			GameConfig.connection.current = this;
		}
		
		
		protected void onResume() {
			super.onResume();
		}	
		
		public final void updateTotalText(){
			// An empty amount displays as 0: amount "" shows a total of 0 RMB, and amount "20"
			// shows 20 RMB.
			totalText.setText("捐赠总计:"
					+ (amount.equals("") ? "0" : amount) + " RMB");
			
		}
		
		@Override
		public final void showStatus(int status){
			// Only codes 2 and 1 produce a toast; any other status is ignored.
			if(status==2){
				showToast("连接中断,请退出游戏重新登陆!");
			}else if(status==1){
				showToast("网络异常,请重试!");				
			}
		}
		
		public final void showToast(String msg) {
			Toast.makeText(JuanZengActivity.this, msg, Toast.LENGTH_LONG).show();
		}
		public final void openLoginActivity(){
			Intent intent = new Intent();
			intent.setClass(JuanZengActivity.this, LoginActivity.class);
			startActivity(intent);			
		}
		public final void openSirenRRoom(){
			Intent intent = new Intent();
			intent.putExtra("game_type", "siren_r");
			intent.setClass(JuanZengActivity.this, ClientActivity.class);
			startActivity(intent);			
		}
		public final void openSirenRoom(){
			Intent intent = new Intent();
			intent.putExtra("game_type", "siren");
			intent.setClass(JuanZengActivity.this, ClientActivity.class);
			startActivity(intent);			
		}

		// 生成支付宝订单信息
		static String getOrderInfo(JuanZengActivity activity) {
			// Each value is wrapped in double quotes. Every append after the first opens with the
			// closing quote of the previous value followed by &key=", which is why the last append
			// adds only a closing quote.
			StringBuilder sb = new StringBuilder();
			sb.append("partner=\"");
			sb.append("YOUR_ALIPAY_PARTNER_ID");
			sb.append("\"&out_trade_no=\"");
			// 订单号: 玩家ID_时间_s_金额
			String playerId = String.valueOf(GameConfig.loginManager.player.getID());
			// amount is read from the activity with no check; an empty amount yields the tag s_
			// and an empty total_fee. loginManager.player must already be set, because getID is
			// called on it just above.
			String amountTag = "s_" + activity.amount;
			// The timestamp has 14 digits, so player 42 with amount "10" gives
			// 42_<yyyyMMddHHmmss>_s_10. Two orders from the same player and amount within one
			// second get the same number.
			String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			sb.append(playerId + "_" + time + "_" + amountTag);
			sb.append("\"&subject=\"");
			sb.append("捐赠打大A开发团队 " + activity.amount + "RMB");
			sb.append("\"&body=\"");
			sb.append("捐赠打大A开发团队 " + activity.amount + "RMB");
			sb.append("\"&total_fee=\"");
			sb.append(activity.amount);
			sb.append("\"&notify_url=\"");
			// Both URLs go through the single-argument URLEncoder.encode, which uses the platform
			// default charset.
			sb.append(URLEncoder.encode("http://pay.example/AAAweb/notify_url.jsp"));
			// The fixed pairs from here on carry their value, opening quote included, inside the
			// same append as their key.
			sb.append("\"&service=\"mobile.securitypay.pay");
			sb.append("\"&_input_charset=\"UTF-8");
			sb.append("\"&return_url=\"");
			sb.append(URLEncoder.encode("http://m.alipay.com"));
			sb.append("\"&payment_type=\"1");
			sb.append("\"&seller_id=\"");
			sb.append("seller@mail.example");
			sb.append("\"&it_b_pay=\"1m");
			sb.append("\"");
			return new String(sb);
		}

		/**
		 * Returns the sign type in the same quoted key=value form that getOrderInfo produces.
		 */
		static String getSignType() {
			return "sign_type=\"RSA\"";
		}
		
		Handler connectHandler=new ConnectHandler(JuanZengActivity.this);
		@Override
		public final Handler getHandler() {
			return handler;
		}
		/**
		 * Created with the activity instance, before onCreate runs; this is the handler getHandler
		 * gives out.
		 */
		public Handler handler=new DonateHandler(this);

}
