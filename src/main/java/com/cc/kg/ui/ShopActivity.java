/*
 * Presents a shop screen whose back button and five image buttons all report to ShopClickListener,
 * and which opens third-party offer walls on request. The Youmi and Baidu walls are each set up
 * the first time showYoumiOffers or showBaiduOffers runs, guarded by a needs-setup flag, and shown
 * on every call. Balance changes from the Youmi PointsManager arrive in onPointBalanceChange.
 * onDestroy ends the Youmi session and removes that listener before clearing
 * GameConfig.connection.current. The activity registers itself as current in onCreate and
 * onRestart and gives out a ShopHandler through getHandler.
 */
package com.cc.kg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cc.card.manage.GameConfig;
import com.cc.kg.R;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsManager;

public class ShopActivity extends Activity implements HandlerHost,
		PointsChangeNotify {

	public Button backButton = null;

	/**
	 * True until the matching offer wall is set up, on its first open.
	 */
	public boolean baiduNeedsSetup = true;

	/**
	 * Same role for the Youmi wall; cleared in showYoumiOffers.
	 */
	public boolean youmiNeedsSetup = true;

	public Handler handler = new ShopHandler(ShopActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Log.d("ccc","ShopActivity");
			setContentView(R.layout.shop);			
			// 返回
			backButton = (Button) findViewById(R.id.login_btn_play);
			// All six clickable views get separate ShopClickListener instances built only with
			// this activity; nothing here passes which view was tapped.
			backButton.setOnClickListener(new ShopClickListener(this));
			// 积分墙
			// 有米
			((ImageView) findViewById(R.id.youmijifen_button))
					.setOnClickListener(new ShopClickListener(this));
			// 百度积分
			((ImageView) findViewById(R.id.baidujifenqiang_button))
					.setOnClickListener(new ShopClickListener(this));
			// 多盟
			((ImageView) findViewById(R.id.jinbiduihuan_button))
					.setOnClickListener(new ShopClickListener(this));
			// 万普
			((ImageView) findViewById(R.id.vip_button))
					.setOnClickListener(new ShopClickListener(this));
			// 指盟
			((ImageView) findViewById(R.id.dailidonate_button))
					.setOnClickListener(new ShopClickListener(this));

			// Set only when every lookup above succeeded, since any exception skips to the catch
			// block.
			GameConfig.connection.current = this;

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error", "创建帮助文档错误！！");
		}
	}

	protected void onDestroy() {
		// Both calls run on every destroy, including when showYoumiOffers was never opened and
		// registerNotify never ran.
		OffersManager.getInstance(this).onAppExit();
		PointsManager.getInstance(this).unRegisterNotify(this);
		// Unregisters only if this activity is still the current screen.
		if (this.equals(GameConfig.connection.current))
			GameConfig.connection.current = null;
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
		GameConfig.connection.current = this;
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public final void showStatus(int status) {
		if (status == 2) {
			showToast("连接中断,请退出游戏重新登陆!");
		} else if (status == 1) {
			showToast("网络异常,请重试!");
		}
	}

	@Override
	public final Handler getHandler() {
		return handler;
	}

	public final void showYoumiOffers() {
		// Init, launch and listener registration happen once per activity instance. The flag is an
		// instance field, so a new ShopActivity repeats them.
		if (youmiNeedsSetup) {
			// 首次打开时初始化有米积分墙
			AdManager.getInstance(this).init("YOUR_YOUMI_APP_ID",
					"YOUR_YOUMI_APP_SECRET", false);

			// Paired with the onAppExit call in onDestroy.
			OffersManager.getInstance(this).onAppLaunch();

			// 注册积分余额监听
			PointsManager.getInstance(this).registerNotify(this);

			Log.d("ccc", "getCustomUserId="
					+ OffersManager.getInstance(this).getCustomUserId());

			youmiNeedsSetup = false;
		}
		// The wall is shown on every call, the first included.
		OffersManager.getInstance(this).showOffersWall();
	}

	@Override
	public void onPointBalanceChange(int balance) {
		// Only logs the new balance; nothing here passes it to the game or the screen.
		Log.d("ccc", "有米积分墙获取积分:" + balance);
	}

	public final void showBaiduOffers() {
		// The listener goes in through a static setter on the Baidu OffersManager; each new
		// ShopActivity installs its own PointsListener the first time it opens that wall.
		if (baiduNeedsSetup) {
			com.baidu.mobads.appoffers.OffersManager.setPointsChangeListener(new PointsListener(this));
			baiduNeedsSetup = false;
		}
		com.baidu.mobads.appoffers.OffersManager.showOffers(this);
	}

	public final void showToast(String msg) {
		Toast.makeText(ShopActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	public final void openLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(ShopActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	public final void openSirenRRoom() {
		Intent intent = new Intent();
		intent.putExtra("game_type", "siren_r");
		intent.setClass(ShopActivity.this, ClientActivity.class);
		startActivity(intent);
	}

	public final void openSirenRoom() {
		Intent intent = new Intent();
		intent.putExtra("game_type", "siren");
		intent.setClass(ShopActivity.this, ClientActivity.class);
		startActivity(intent);
	}

}
