/*
 * Shows a grid of playroom entries and lets the player create a room, refresh, go back, join
 * quickly or exit. onCreate wires those five buttons to PlayListClickListener, registers the
 * activity as GameConfig.connection.current, makes roomListLayout visible and asks
 * GameConfig.loginManager.loadRooms for data. showRooms later fills the grid, attaches
 * PlayRoomClickListener for item taps, hides roomListLayout and clears busy. onRestart repeats the
 * registration and the load. onPause and onResume keep GameConfig.connection.resumed false while
 * paused and true while in the foreground.
 */
package com.cc.kg.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.cc.card.manage.GameConfig;
import com.cc.kg.R;
import com.cc.card.manage.playroom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayListActivity extends Activity implements HandlerHost {

	// 房间列表
	List rooms = null;

	public Button createRoomButton = null;

	public Button refreshButton = null;

	public Button backButton = null;

	public Button quickJoinButton = null;

	public Button exitButton = null;

	public LinearLayout roomListLayout = null;

	AssetManager assetManager;

	// 忙碌标志,进入房间后需要等待玩家列表回复
	boolean busy = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// Back opens LoginActivity and returns false without super.onKeyDown. The D-pad keys
		// listed below return true with no action, so they are swallowed here.
		case KeyEvent.KEYCODE_BACK: {
			Intent intent = new Intent();
			intent.setClass(PlayListActivity.this, LoginActivity.class);
			startActivity(intent);

			ret = false;
		}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:

			break;

		default:
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onDestroy() {

		// Unregisters only if this activity is still the current screen.
		if (this.equals(GameConfig.connection.current))
			GameConfig.connection.current = null;

		super.onDestroy();
		Log.d("ccc","PlayListActivity.onDestroy");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.roomlist);
			assetManager = getAssets();

			// This layout is made visible before the room request and hidden in showRooms, so it
			// stays on screen until a list has been shown.
			roomListLayout = (LinearLayout) findViewById(R.id.roomlayout);

			// 创建房间
			createRoomButton = (Button) findViewById(R.id.roomlist_create);
			// All five buttons get separate PlayListClickListener instances built only with this
			// activity; nothing here passes which button was pressed.
			createRoomButton.setOnClickListener(new PlayListClickListener(
					this));

			// 刷新
			refreshButton = (Button) findViewById(R.id.qxzt_button);
			refreshButton.setOnClickListener(new PlayListClickListener(
					this));

			// 返回
			backButton = (Button) findViewById(R.id.roomlist_back);
			backButton.setOnClickListener(new PlayListClickListener(
					this));

			// 随机加入
			quickJoinButton = (Button) findViewById(R.id.roomlist_quickjoin);
			quickJoinButton.setOnClickListener(new PlayListClickListener(
					this));

			// 退出
			exitButton = (Button) findViewById(R.id.roomlist_exit);
			exitButton.setOnClickListener(new PlayListClickListener(
					this));

			// Registered only if every view lookup above succeeded, since any exception jumps to
			// the catch block.
			GameConfig.connection.current = this;

			roomListLayout.setVisibility(View.VISIBLE);
			GameConfig.loginManager.loadRooms();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error", "创建房间列表错误！！");
		}
	}
	
	protected void onPause() {
		super.onPause();
		// Paired with onResume, which sets resumed back to true.
		GameConfig.connection.resumed = false;
	}

	protected void onRestart() {
		super.onRestart();
		// onCreate does not run again after a stop, so registration and the room request are
		// repeated here to refresh a list that may be out of date.
		GameConfig.connection.current = this;
		
		GameConfig.loginManager.loadRooms();
	}

	protected void onResume() {
		super.onResume();
		GameConfig.connection.resumed = true;
	}

	public final void openLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(PlayListActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	public final void showToast(String msg) {
		Toast.makeText(PlayListActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	public final void showRooms(List rooms) {
		// Stores the list reference as given and rebuilds the grid adapter from scratch on every
		// call. The method touches views, so it must run on the UI thread.
		this.rooms = rooms;
		GridView wm = (GridView) findViewById(R.id.roomlist_list);

		// 生成动态数组，并且转载数据
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// One map per room: ItemImage gets the room name, and ItemText gets a summary built from
		// getROOMCOUNT, getROOMDISHU and getROOMOUT. For example, 3, 100 and 30 give 在线3人 底注:100金币
		// 超时:30s.
		for (int i = 0; i < rooms.size(); i++) {
			// Every element must be a playroom, or the cast throws ClassCastException.
			playroom r = (playroom) rooms.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", r.getROOMNAME());
			map.put("ItemText", "在线" + r.getROOMCOUNT() + "人" +" 底注:" + r.getROOMDISHU()
					+ "金币" +" 超时:"+r.getROOMOUT()+"s");
			data.add(map);
		}

		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				data,// 数据来源
				R.layout.room_roomlist_item,

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		wm.setAdapter(saImageItems);

		// 添加消息处理
		wm.setOnItemClickListener(new PlayRoomClickListener(this));

		roomListLayout.setVisibility(View.INVISIBLE);
		// busy is cleared only here, once a new list is on screen.
		busy = false;
	}




	/**
	 * Created with the activity and returned by getHandler.
	 */
	public Handler handler = new PlayListHandler(this);// 处理网络数据


	public final void openSirenRRoom(){
		Intent intent = new Intent();
		intent.putExtra("game_type", "siren_r");
		intent.setClass(PlayListActivity.this, ClientActivity.class);
		startActivity(intent);		
	}
	
	public final void openSirenRoom(){
		Intent intent = new Intent();		
		intent.putExtra("game_type", "siren");		
		intent.setClass(PlayListActivity.this, ClientActivity.class);
		startActivity(intent);
	}

	@Override
	public final void showStatus(int status) {
		// Only codes 2 and 1 show a toast; other values are ignored.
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

}
