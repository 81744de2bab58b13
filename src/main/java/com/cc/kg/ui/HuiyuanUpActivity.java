/*
 * Prices raising an existing membership to a higher level over the span of its current term.
 * calculateTotal turns the term length in whole days, a daily rate of price/30 and the level
 * difference into total. updateDisplay and refreshUpgrade show that total. getOrderInfo recomputes
 * it before building the payment order string, and getSignType supplies the sign-type field. The
 * level buttons, pay button and texts are looked up only for a player who already has a level. The
 * activity registers as GameConfig.connection.current while alive and goes back to LoginActivity
 * on the back key.
 */
package com.cc.kg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.cc.card.manage.GameConfig;
import com.cc.kg.R;

public class HuiyuanUpActivity extends Activity implements HandlerHost{
	public Button addLevelButton,lessLevelButton,payButton;
	public TextView levelText,expiryText,totalText;
	 TextView membershipText=null;
	 /**
	  * Monthly rate per level, overwritten from GameConfig.huiyuanRate in onCreate.
	  */
	 float price=30;
	 /**
	  * Target level; refreshUpgrade starts it at the player's current level, so the first total is
	  * 0.
	  */
	 int level=1;
	 /**
	  * Last result of calculateTotal, rounded to one decimal.
	  */
	 float total=0;
	Handler handler=new HuiyuanUpPayHandler(HuiyuanUpActivity.this);
	public Handler uiHandler=new HuiyuanUpMessageHandler(HuiyuanUpActivity.this);
	
	/**
	 * 拼接会员升级的支付订单信息
	 */
	static String getOrderInfo(HuiyuanUpActivity activity) {
		// Recomputed here so the order always matches the current level field.
		activity.calculateTotal();
		StringBuilder builder = new StringBuilder().append("partner=\"").append("YOUR_PARTNER_ID")
				.append("\"&out_trade_no=\"");
		String userId = String.valueOf(GameConfig.loginManager.player.getID());
		// Trade type holds total cut to an int, the target level and 0 months. A total of 180.5 at
		// level 3 gives h_180_3_0, while total_fee below carries 180.5 itself.
		String tradeType = "h_" + (int) activity.total + "_" + activity.level + "_0";
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// out_trade_no joins user id, timestamp and trade type. subject and body are the same
		// upgrade text with the current end time.
		builder.append(userId + "_" + time + "_" + tradeType).append("\"&subject=\"")
				.append("升级" + activity.level + "级会员 到期时间为"
						+ GameConfig.loginManager.player.getHUIYUAN_END_TIME().toString() + " 共计:" + activity.total + "RMB")
				.append("\"&body=\"")
				.append("升级" + activity.level + "级会员 到期时间为"
						+ GameConfig.loginManager.player.getHUIYUAN_END_TIME().toString() + " 共计:" + activity.total + "RMB")
				.append("\"&total_fee=\"").append(activity.total).append("\"&notify_url=\"")
				.append(URLEncoder.encode("http://server.example/AAAweb/notify_url.jsp"))
				.append("\"&service=\"mobile.securitypay.pay").append("\"&_input_charset=\"UTF-8")
				.append("\"&return_url=\"").append(URLEncoder.encode("http://m.alipay.com"))
				.append("\"&payment_type=\"1").append("\"&seller_id=\"").append("seller@shop.example")
				.append("\"&it_b_pay=\"1m").append("\"");
		return builder.toString();
	}

	static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 计算目前需要显示的总计的金额
	 */
	 final void calculateTotal(){
		// Days are the end-minus-begin gap from getTime divided by 86400000 in long arithmetic, so
		// partial days drop. Days are then scaled by price/30 and by the level gap. A 90-day term
		// at price 30 going from level 1 to 3 gives 90 × 1 × 2 = 180. An equal level gives 0 and a
		// lower one gives a negative total.
		float allRmb=( GameConfig.loginManager.player.getHUIYUAN_END_TIME().getTime()-GameConfig.loginManager.player.getHUIYUAN_BEGIN_TIME().getTime())/86400000L*(price/30)*(level-GameConfig.loginManager.player.getHUIYUAN());
		// After logging the raw value it keeps one decimal: 45.67 becomes 456.7, rounds to 457
		// tenths, and ends as 45.7.
		Log.d("ccc","zong_allrmblong = "+allRmb);
	      //获取总共应该支付的人民币，保留一位小数
	      total=Math.round(allRmb*10)/10f;
	}
	//显示升级信息
	 final void refreshUpgrade(){
			// Needs levelText, expiryText and totalText already found, which onCreate does just
			// before calling it.
			TextView textView=(TextView)findViewById(R.id.huiyuan_text);
			textView.setText("当前会员级别为"+GameConfig.loginManager.player.getHUIYUAN()+"级，到期时间为"
					+GameConfig.loginManager.player.getHUIYUAN_END_TIME().toString());
			level=GameConfig.loginManager.player.getHUIYUAN();
			levelText.setText(GameConfig.loginManager.player.getHUIYUAN()+"级");
			expiryText.setText(GameConfig.loginManager.player.getHUIYUAN_END_TIME().toString());
			calculateTotal();
			totalText.setText("总计:"+total+" RMB");

	}

	public final void showToast(String str){
		Toast toast=Toast.makeText(this, str, Toast.LENGTH_LONG);
		toast.show();
	}
	
	
	/**
	 * Recomputes total before showing it, so the shown sum matches what getOrderInfo sends for the
	 * same level.
	 */
	public final void updateDisplay(){
		//display
		levelText.setText(String.valueOf(level)+"级");
		calculateTotal();
		totalText.setText("总计:"+total+" RMB");
	}
	
	
	public final void openLogin() {
		Intent intent=new Intent();
	    intent.setClass(HuiyuanUpActivity.this, LoginActivity.class);
	    startActivity(intent);
	}

	public final void openSirenR() {
		Intent intent=new Intent();
		intent.putExtra("game_type", "siren_r");
		intent.setClass(HuiyuanUpActivity.this, ClientActivity.class);
	    startActivity(intent);
	}
	public final void openSiren() {
		Intent intent=new Intent();
		intent.putExtra("game_type", "siren");
		intent.setClass(HuiyuanUpActivity.this, ClientActivity.class);
	    startActivity(intent);
	}
	
	//根据返回的状态显示提示 status=1和2 异常时
	
	@Override
	public final void showStatus(int status){

		//socket连接异常
		if(status==2){
			// Status 2 is checked before status 1 and each branch returns. Any other value shows
			// nothing.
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
		return uiHandler;
	}	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.huiyuanup);
	        // Rate loaded before refreshUpgrade computes the first total.
	        price=GameConfig.huiyuanRate;
			Button button=(Button)findViewById(R.id.switch_login);
			button.setOnClickListener(new HuiyuanUpClickListener(HuiyuanUpActivity.this));

			button=(Button)findViewById(R.id.membership);
			button.setOnClickListener(new HuiyuanUpClickListener(HuiyuanUpActivity.this));
			
			
			     // Only players with a level get the level and pay buttons, the texts and an
			     // initial total. For others those fields stay null, and only the two navigation
			     // buttons are wired.
			     if (GameConfig.loginManager.player.getHUIYUAN() > 0) {
					 membershipText=(TextView)findViewById(R.id.textViewMemberCardLevel);
					 membershipText.setText("会员"+GameConfig.loginManager.player.getHUIYUAN()+"级");
			
			 addLevelButton=(Button)findViewById(R.id.add_level);
				addLevelButton.setOnClickListener(new HuiyuanUpClickListener(HuiyuanUpActivity.this));
				 lessLevelButton=(Button)findViewById(R.id.none_level);
				lessLevelButton.setOnClickListener(new HuiyuanUpClickListener(HuiyuanUpActivity.this));
				 payButton=(Button)findViewById(R.id.hy_pay);
				payButton.setOnClickListener(new HuiyuanUpClickListener(HuiyuanUpActivity.this));
			    levelText=(TextView) findViewById(R.id.textViewUserLevel);
			    expiryText=(TextView) findViewById(R.id.textViewHuiyuanLongItem);
			    totalText=(TextView) findViewById(R.id.textViewHuiyuanAllRmb);
			    // Runs after the three texts are found, which refreshUpgrade needs.
			    refreshUpgrade();
			     }
			// Registered after setup, so an exception above leaves the screen unregistered.
			GameConfig.connection.current=this;
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}

	
	@Override
	protected void onDestroy() {
		// Cleared only while this activity still holds the slot.
		if(this.equals(GameConfig.connection.current)){
			GameConfig.connection.current=null;
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		switch(keyCode){
		
		// Back opens LoginActivity and returns false without calling super.
		case KeyEvent.KEYCODE_BACK:
			Intent intent=new Intent();
		    intent.setClass(HuiyuanUpActivity.this, LoginActivity.class);
		    startActivity(intent);
		    result=false;
		    break;
		    default:
		    	result= super.onKeyDown(keyCode, event);
		    	break;
		}return result;
		 
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reclaims the slot on return but, unlike HuiyuanActivity, does not refresh the level or
		// total.
		GameConfig.connection.current=this;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
