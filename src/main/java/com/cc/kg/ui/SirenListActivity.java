/*
 * Lists GameRoomMg rooms in a ListView, lets the player enter one, and sends players whose score
 * is under 5 to ShopActivity instead. onCreate wires five buttons to SirenListClickListener,
 * registers as GameConfig.connection.current, shows loadingLayout and calls loadSirenRooms.
 * showRooms later refills roomData, sets a new adapter, hides the loading panel and clears busy. A
 * tap goes through onListItemClick, which checks capacity and password, and from there to
 * enterRoom. enterRoom calls joinRoom and sets busy, so further taps are refused until showRooms
 * runs again.
 */
package com.cc.kg.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.cc.card.manage.GameConfig;
import com.cc.kg.R;
import com.cc.card.manage.GameRoomMg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class SirenListActivity extends ListActivity implements HandlerHost {

	// 房间列表
	Vector rooms = null;
	Button submitButton = null;
	public Button backButton = null;
	public Button refreshButton = null;
	public Button hallButton = null;
	public Button sirenButton = null;
	public Button contestButton = null;
	public LinearLayout loadingLayout = null;
	LinearLayout contentLayout = null;

	// 忙碌标志,进入房间后需要等待玩家列表回复
	boolean busy = false;
	// 正在进入房间
	int selectedRoomIndex = -1;

	/**
	 * Backs the adapter; showRooms clears and refills this same list, one map of five String
	 * fields per room.
	 */
	ArrayList roomData = new ArrayList();

	SimpleAdapter adapter = null;

	@Override
	protected void onDestroy() {
		// rooms is the same Vector instance passed to showRooms, so removeAllElements empties it
		// for any other holder of that reference too.
		if (rooms != null)
			rooms.removeAllElements();
		rooms = null;
		roomData.clear();
		// After this, roomData is null, so showRooms would throw NullPointerException if called
		// after onDestroy.
		roomData = null;
		adapter = null;

		// Unregisters only if this activity is still the current screen.
		if (this.equals(GameConfig.connection.current))
			GameConfig.connection.current = null;
		super.onDestroy();
		Log.d("ccc","GameListActivity.onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// Back opens LoginActivity and returns false without super.onKeyDown; the D-pad keys below
		// return true with no action and are swallowed.
		case KeyEvent.KEYCODE_BACK: {
			Intent intent = new Intent();
			intent.setClass(SirenListActivity.this, LoginActivity.class);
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.sirenroomlist);
			loadingLayout = (LinearLayout) findViewById(R.id.loading_panel);
			contentLayout = (LinearLayout) findViewById(R.id.sirenroom_list_content_panel);

			// 返回
			backButton = (Button) findViewById(R.id.login_btn_play);
			// Each button gets its own SirenListClickListener built only with this activity.
			backButton.setOnClickListener(new SirenListClickListener(this));
			refreshButton = (Button) findViewById(R.id.qxdh_button);
			refreshButton.setOnClickListener(new SirenListClickListener(this));
			hallButton = (Button) findViewById(R.id.gcchang_btn_play);
			hallButton.setOnClickListener(new SirenListClickListener(this));
			sirenButton = (Button) findViewById(R.id.szchang_btn_play);
			sirenButton.setOnClickListener(new SirenListClickListener(this));
			contestButton = (Button) findViewById(R.id.byschang_btn_play);
			contestButton.setOnClickListener(new SirenListClickListener(this));

			// Reached only if every lookup above succeeded; the loading panel then stays visible
			// until showRooms hides it.
			GameConfig.connection.current = this;

			loadingLayout.setVisibility(View.VISIBLE);

			// 加载房间
			GameConfig.loginManager.loadSirenRooms();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ccc", "创建房间列表错误！！");
		}
	}

	protected void onPause() {
		super.onPause();
		// Paired with onResume, so resumed is true only while this screen is in the foreground.
		GameConfig.connection.resumed = false;
	}

	protected void onRestart() {
		super.onRestart();
		// onCreate does not rerun after a stop, so registration and the room request are repeated
		// here.
		GameConfig.connection.current = this;
		// 加载房间
		GameConfig.loginManager.loadSirenRooms();
	}

	protected void onResume() {
		super.onResume();
		GameConfig.connection.resumed = true;
	}

	public final void openLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(SirenListActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	public final void showToast(String msg) {
		Toast.makeText(SirenListActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	public final void showRooms(Vector rooms) {
		// Stores the Vector reference as given. The method touches views, so it must run on the UI
		// thread.
		this.rooms = rooms;
		roomData.clear();
		// 生成动态数组，并且转载数据
		for (int i = 0; i < rooms.size(); i++) {
			GameRoomMg r = (GameRoomMg) rooms.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("room_id", "" + r.room_id);
			map.put("room_name", r.room_name);
			map.put("room_dizhu", "" + r.room_dizhu);
			// Occupancy shows as clients/capacity: 2 clients in a room with room_shu 4 gives 2/4.
			map.put("room_shu", "" + r.clients.size() + "/" + r.room_shu);
			map.put("room_pass", r.room_pass);

			roomData.add(map);
		}
		// A new adapter is built on every call over the same roomData list.
		adapter = new SimpleAdapter(this,
				roomData,// 数据来源
				R.layout.sirenroom_listitem,

				// 动态数组与列表项对应的子项
				new String[] { "room_id", "room_name", "room_dizhu",
						"room_shu", "room_pass" },

				new int[] { R.id.siren_list_room_id, R.id.list_room_name,
						R.id.list_room_dizhu, R.id.list_room_shu,
						R.id.list_room_tag });
		// 添加并且显示
		setListAdapter(adapter);
		loadingLayout.setVisibility(View.INVISIBLE);
		busy = false;
	}

	public final void openSirenRRoom() {
		Intent intent = new Intent();
		intent.putExtra("game_type", "siren_r");
		intent.setClass(SirenListActivity.this, ClientActivity.class);
		startActivity(intent);
	}

	public final void openSirenRoom() {
		Intent intent = new Intent();
		intent.putExtra("game_type", "siren");
		intent.setClass(SirenListActivity.this, ClientActivity.class);
		startActivity(intent);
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
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// busy is set in enterRoom and cleared in showRooms, so taps in between only get the
		// duplicate-submit toast.
		if (!busy) {

			// SimpleAdapter reports an item's position as its id, and showRooms adds rows in index
			// order, so id is the index into rooms.
			selectedRoomIndex = (int) id;
			GameRoomMg g = (GameRoomMg) rooms.get(selectedRoomIndex);
			// 检查玩家数量
			if (g.isGame || g.clients.size() >= g.room_shu) {
				showToast("房间已满人!");
				return;
			}
			// A non-empty room_pass opens a dialog around a fresh passwordInput, with the confirm
			// and cancel listeners built from this activity; an empty one enters at once with an
			// empty password.
			if (!g.room_pass.equals("")) {
				passwordInput = new EditText(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请输入" + g.room_name + "密码");
				builder.setView(passwordInput);
				builder.setPositiveButton("确认",
						new SirenListNameDialogListener(this));
				builder.setNegativeButton("取消",
						new SirenListDismissListener(this));
				builder.create().show();
			} else {
				enterRoom("");
			}
		} else {
			showToast("请不要重复提交!");
		}

	}

	/**
	 * Replaced for each password dialog, so it always holds the field of the latest dialog.
	 */
	EditText passwordInput;

	final void enterRoom(String password) {
		// The score threshold is inclusive: a score of 5 joins and 4 opens ShopActivity. joinRoom
		// gets -1 first and the selectedRoomIndex stored by onListItemClick.
		if (5 <= GameConfig.loginManager.player.getSCORE()) {
			GameConfig.loginManager.joinRoom(-1, selectedRoomIndex, password);
			// Stays true until the next showRooms call.
			busy = true;
			showToast("正在进入房间请等待...");
		} else {
			showToast("你的分数低于5,进入房间失败!");
			Intent intent = new Intent();
			intent.setClass(SirenListActivity.this, ShopActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public final Handler getHandler() {
		return handler;
	}

	/**
	 * Created with the activity and returned by getHandler.
	 */
	public Handler handler = new SirenListHandler(this);// 处理网络数据

}
