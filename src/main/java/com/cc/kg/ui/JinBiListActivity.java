/*
 * Sells coins from a price list fetched as text through LoginActivity.fetchText and shown in a
 * grid. loadItems splits the text on "||" into entries, each holding coins, price in RMB and coins
 * per RMB separated by "|". Grid rows follow the same order, so a grid position indexes items
 * directly in getOrderInfo, which builds the payment order string for that entry. onCreate shows
 * the player's coins, wires the return and help buttons and loads the list, and onRestart loads it
 * again. While alive the activity is GameConfig.connection.current, and onPause and onResume
 * switch connection.resumed.
 */
package com.cc.kg.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import com.cc.card.manage.GameConfig;
import com.cc.kg.R;

public class JinBiListActivity extends Activity implements HandlerHost{
	AssetManager assets;
	/**
	 * Null until loadItems succeeds, so getOrderInfo needs the list loaded first.
	 */
	String[] items=null;
	TextView coinText=null;
	public Button returnButton=null,helpButton=null;
	public LinearLayout listLayout=null;
	Handler handler=new JinBiListPayHandler(JinBiListActivity.this);
	public Handler uiHandler=new JinBiListMessageHandler(JinBiListActivity.this);

	/**
	 * 拼接购买金币的支付订单信息
	 * @param position 金币列表中的位置
	 */
	static String getOrderInfo(JinBiListActivity activity, int position){
		// item[0] is the coin amount, item[1] the price in RMB and item[2] the coins per RMB. For
		// an entry 600|6|100, the trade type is j_600_6_100 and total_fee is 6.
		String item[]=activity.items[position].split("\\|");
		StringBuilder builder=new StringBuilder().append("partner=\"").append("YOUR_PARTNER_ID")
				.append("\"&out_trade_no=\"");
		String userId=String.valueOf(GameConfig.loginManager.player.getID());
		String tradeType="j_"+item[0]+"_"+item[1]+"_"+item[2];
		// out_trade_no joins user id, timestamp and trade type. The subject shows the rate, while
		// the body shows price and coin count.
		String time=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		builder.append(userId+"_"+time+"_"+tradeType).append("\"&subject=\"")
				.append("购买打大A "+item[0]+"金币 (1RMB="+item[2]+"金币)")
				.append("\"&body=\"")
				.append("购买打大A "+item[0]+"金币 ("+item[1]+"RMB ="+item[0]+"金币)")
				.append("\"&total_fee=\"").append(item[1]).append("\"&notify_url=\"")
				.append(URLEncoder.encode("http://server.example/AAAweb/notify_url.jsp"))
				.append("\"&service=\"mobile.securitypay.pay").append("\"&_input_charset=\"UTF-8")
				.append("\"&return_url=\"").append(URLEncoder.encode("http://m.alipay.com"))
				.append("\"&payment_type=\"1").append("\"&seller_id=\"").append("seller@shop.example")
				.append("\"&it_b_pay=\"1m").append("\"");
		return builder.toString();
	}

	static String getSignType(){
		return "sign_type=\"RSA\"";
	}

		private void loadItems(){
		String list=LoginActivity.fetchText("http://server.example/da/jinbilist.txt");
		// The fetched text is split at once, so a list like 600|6|100||1200|12|100 yields two
		// entries.
		items=list.split("\\|\\|");
		GridView grid = (GridView) findViewById(R.id.grid);
		ArrayList<HashMap<String,String>> data=new ArrayList<HashMap<String,String>>();
		for(int i=0;i<items.length;i++){
			// Each entry needs at least three fields, or the indexing below throws and loadItems
			// stops before the adapter is set.
			String temp[]=items[i].split("\\|");
			HashMap<String,String> map=new HashMap<String,String>();
			map.put("ItemImage", "      点击购买金币 "+temp[0]+"金币   "+"价格:"+temp[1]+"RMB");
			map.put("ItemText", "1RMB = "+temp[2]+"金币      ");
			data.add(map);
		}

		//创建一个SimpleAdapter

		//R.layout.signlistview_item为每一个子项的布局，我们为该布局定义两个ID:imageview，textview

		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				 data,
				 R.layout.signlistview_item,
				 new String[] { "ItemImage","ItemText"},
				 new int[] {R.id.imageview, R.id.textview});

		//为了将数据和界面做匹配，我们要解决的就是data与R.layout.signlistview_item的关系

		grid.setAdapter(simpleAdapter);//将布局于数据结合

		//设置点击响应

		grid.setOnItemClickListener(new JinBiItemClickListener(JinBiListActivity.this));
		// Hidden only once the grid is ready; if anything above throws, the layout stays visible.
		listLayout.setVisibility(android.view.View.INVISIBLE);
	}

		public final void openLogin() {
			Intent intent=new Intent();
		    intent.setClass(JinBiListActivity.this, LoginActivity.class);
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
			intent.putExtra("game_type", "siren_r");
		    intent.setClass(JinBiListActivity.this, ClientActivity.class);
		    startActivity(intent);
		}
		public final void openSiren() {
			Intent intent=new Intent();
			intent.putExtra("game_type", "siren");
		    intent.setClass(JinBiListActivity.this, ClientActivity.class);
		    startActivity(intent);
		}
		/**
		 * 根据返回的状态显示提示
		 * status=1或2 异常时
		 * @param status
		 */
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
			return uiHandler;
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.jinbilist);
			assets = this.getAssets();
			coinText=(TextView) findViewById(R.id.textViewUserJinbi);
			// Coin count is read once here; onRestart reloads the list but leaves this text as it
			// was.
			coinText.setText(String.valueOf(GameConfig.loginManager.player.getSCORE())+"金币");
			
			listLayout=(LinearLayout) findViewById(R.id.linearLayout3);
			returnButton=(Button) findViewById(R.id.buttonJinbiReturn);
			returnButton.setOnClickListener(new JinBiClickListener(JinBiListActivity.this));
			helpButton=(Button) findViewById(R.id.buttonJinbiOpenHelp);
			helpButton.setOnClickListener(new JinBiClickListener(JinBiListActivity.this));
			// Registered before the list loads, so a failing loadItems still leaves this activity
			// as current.
			GameConfig.connection.current=this;
			// Made visible before loading; loadItems hides it again at its end.
			listLayout.setVisibility(android.view.View.VISIBLE);
			loadItems();
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}

	
	@Override
	protected void onDestroy() {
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
		    intent.setClass(JinBiListActivity.this, LoginActivity.class);
		    startActivity(intent);
		    result=false;
		    break;
		// Directional keys reach the break with result still true, so they are consumed and super
		// is not called.
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
	    default:
	    	result= super.onKeyDown(keyCode, event);
	    	break;
		}
		return result;
		 
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shared flag that is false while this screen is paused and set back to true in onResume.
		GameConfig.connection.resumed = false;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		GameConfig.connection.current=this;
		try{
			// Refetches the price list on each return; failures are only printed.
			loadItems();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GameConfig.connection.resumed = true;
	}


}
