/*
 * Lets a player buy or renew a membership from a level, a number of months and a monthly price per
 * level. updateSummary shows price × level × months. getOrderInfo turns the same fields into the
 * key="value" order string for a payment request, and getSignType supplies its sign-type field.
 * price starts at 30 and is replaced by GameConfig.huiyuanRate in onCreate. For a player who
 * already has a level, refreshMembership pins level to that level, hides the level steppers and
 * switches the wording to renewal. While alive the activity is GameConfig.connection.current.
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

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.cc.card.manage.GameConfig;
import com.cc.kg.R;

public class HuiyuanActivity extends Activity implements HandlerHost {

	public Button addLevelButton, lessLevelButton, addMonthsButton, lessMonthsButton, payButton;
	public TextView levelText,monthsText,totalText;
	 /**
	  * Found in onCreate; refreshMembership writes the player's current level into it.
	  */
	 TextView membershipText=null;
	 int level=1;
	 int months=1;
	 /**
	  * Monthly price per level, which stays at 30 until onCreate loads the configured rate.
	  */
	 float price=30;
	 /**
	  * Prefix of the order subject; refreshMembership switches it to the renewal label.
	  */
	 String buyLabel="购买";

	/**
	 * Separate from uiHandler; getHandler returns uiHandler, not this one.
	 */
	Handler memberHandler = new PayResultHandler(HuiyuanActivity.this);
	public Handler uiHandler = new HuiyuanActivityHandler(HuiyuanActivity.this);
	

	/**
	 * 拼接会员购买的支付订单信息
	 */
	static String getOrderInfo(HuiyuanActivity activity) {
		// The int cast drops any fraction. Price 30 for 3 months at level 2 gives 180, while price
		// 12.5 for 3 months at level 1 gives 37 rather than 37.5.
		int allRmb = (int) (activity.price * activity.months * activity.level);
		StringBuilder builder = new StringBuilder().append("partner=\"").append("YOUR_PARTNER_ID")
				.append("\"&out_trade_no=\"");
		String userId = String.valueOf(GameConfig.loginManager.player.getID());
		// Trade type packs the total, the level to grant and the months. An existing member sends
		// 0 as the level. At price 30, a non-member buying level 2 for 3 months gives h_180_2_3,
		// and a level 2 member renewing 3 months gives h_180_0_3.
		String tradeType = "h_" + allRmb + "_"
				+ (GameConfig.loginManager.player.getHUIYUAN() > 0 ? 0 : activity.level) + "_" + activity.months;
		// out_trade_no joins user id, this second-resolution timestamp and the trade type with
		// underscores.
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String subject = activity.buyLabel + activity.months + "个月" + activity.level + "级会员 共计:" + allRmb + "RMB";
		// Fields are written as key="value" pairs joined by &. subject and body carry the same
		// text, and total_fee carries the integer total.
		builder.append(userId + "_" + time + "_" + tradeType).append("\"&subject=\"")
				.append(subject)
				.append("\"&body=\"")
				.append(subject)
				.append("\"&total_fee=\"").append(allRmb).append("\"&notify_url=\"")
				.append(URLEncoder.encode("http://server.example/AAAweb/notify_url.jsp"))
				.append("\"&service=\"mobile.securitypay.pay").append("\"&_input_charset=\"UTF-8")
				.append("\"&return_url=\"").append(URLEncoder.encode("http://m.alipay.com"))
				.append("\"&payment_type=\"1").append("\"&seller_id=\"").append("seller@shop.example")
				.append("\"&it_b_pay=\"1m").append("\"");
		return builder.toString();
	}

	static String getSignType() {
		// Only the sign_type field; the caller combines it with the order string.
		return "sign_type=\"RSA\"";
	}

	/**
	 * 刷新会员显示的文字
	 */
	final void refreshMembership() {
		// Uses membershipText, the level buttons, levelText and payButton, so it can run only
		// after onCreate has found them.
		membershipText.setText("会员"+GameConfig.loginManager.player.getHUIYUAN()+"级");
		TextView textView=(TextView)findViewById(R.id.huiyuan_text);
		textView.setText("当前会员级别为"+GameConfig.loginManager.player.getHUIYUAN()+"级，到期时间为"
				+GameConfig.loginManager.player.getHUIYUAN_END_TIME().toString());
		// Locks the purchase to the current level; with the level steppers hidden below, only
		// months can change.
		level=GameConfig.loginManager.player.getHUIYUAN();
		
		addLevelButton.setVisibility(Button.INVISIBLE);
		lessLevelButton.setVisibility(Button.INVISIBLE);
		levelText.setText(GameConfig.loginManager.player.getHUIYUAN()+"级");
		// Renewal wording goes on the button and into buyLabel, which getOrderInfo writes into the
		// subject.
		payButton.setText("续买");
		buyLabel="续买";
		updateSummary();
	}

	public final void showToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * 更新本界面下需要更新的文字显示
	 */
	public final void updateSummary(){
		levelText.setText(String.valueOf(level)+"级");
		monthsText.setText(String.valueOf(months)+"月");
		// Shown as a float, so 30 × 2 × 3 reads 180.0, while the order carries the int-cast value.
		totalText.setText("总计:"+price*level*months+" RMB");
	}
	public final void openLogin() {
		Intent intent = new Intent();
		intent.setClass(HuiyuanActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	public final void openSirenR() {
		Intent intent = new Intent();
		intent.putExtra("game_type", "siren_r");
		intent.setClass(HuiyuanActivity.this, ClientActivity.class);
		startActivity(intent);
	}

	public final void openSiren() {
		Intent intent = new Intent();
		intent.putExtra("game_type", "siren");
		intent.setClass(HuiyuanActivity.this, ClientActivity.class);
		startActivity(intent);
	}

	// 根据返回的状态显示提示 status=1和2 异常时
	@Override
	public final void showStatus(int status) {
		// socket连接异常
		if (status == 2) {
			showToast("连接中断,请退出游戏重新登陆!");
			return;
		}
		// 网络异常
		if (status == 1) {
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
		try {
			setContentView(R.layout.huiyuan);
			// Loaded before any summary is drawn, so the first total already uses the configured
			// rate.
			price=GameConfig.huiyuanRate;
			Button button = (Button) findViewById(R.id.switch_login);
			button.setOnClickListener(new HuiyuanActivityClickListener(
					HuiyuanActivity.this));
			button = (Button) findViewById(R.id.up);
			button.setOnClickListener(new HuiyuanActivityClickListener(
					HuiyuanActivity.this));
			membershipText=(TextView)findViewById(R.id.textViewMemberCardLevel);
			addLevelButton = (Button) findViewById(R.id.add_level);
			addLevelButton.setOnClickListener(new HuiyuanActivityClickListener(
					HuiyuanActivity.this));
			 lessLevelButton = (Button) findViewById(R.id.none_level);
			lessLevelButton.setOnClickListener(new HuiyuanActivityClickListener(
					HuiyuanActivity.this));
			 addMonthsButton = (Button) findViewById(R.id.add_months);
			addMonthsButton.setOnClickListener(new HuiyuanActivityClickListener(
					HuiyuanActivity.this));
			lessMonthsButton = (Button) findViewById(R.id.none_months);
			lessMonthsButton.setOnClickListener(new HuiyuanActivityClickListener(
					HuiyuanActivity.this));
			payButton = (Button) findViewById(R.id.hy_pay);
			payButton.setOnClickListener(new HuiyuanActivityClickListener(
					HuiyuanActivity.this));
		    levelText=(TextView) findViewById(R.id.textViewUserLevel);
		    monthsText=(TextView) findViewById(R.id.textViewHuiyuanLongItem);
		    totalText=(TextView) findViewById(R.id.textViewHuiyuanAllRmb);
		     // Members get the renewal view first. updateSummary runs again afterwards either way,
		     // because refreshMembership already calls it.
		     if (GameConfig.loginManager.player.getHUIYUAN() > 0) {
				refreshMembership();
		     }
		    updateSummary();
			// Registered last, so an exception above leaves the screen unregistered.
			GameConfig.connection.current = this;
			
		} catch (Exception e) {
			// Failures are only printed; the screen stays open with whatever was wired before the
			// error.
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Cleared only while this activity still holds the slot.
		if (this.equals(GameConfig.connection.current)) {
			GameConfig.connection.current = null;
		}
		
		super.onDestroy();
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {

		// Back opens LoginActivity and returns false, skipping super for this key.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.setClass(HuiyuanActivity.this, LoginActivity.class);
			startActivity(intent);
			result = false;
			break;
	
		default:
			// Every other key keeps the default handling.
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}	
	@Override
	protected void onPause() {
		super.onPause();
		}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the shared player level and end time on return so the renewal view and total
		// match them.
		if (GameConfig.loginManager.player.getHUIYUAN() > 0) {
			refreshMembership();
	     }
		GameConfig.connection.current = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
