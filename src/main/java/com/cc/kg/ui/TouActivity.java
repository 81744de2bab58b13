/*
 * Profile screen. It fills a grid with avatar choices from the assets and shows the player's id,
 * membership, score, PASSWD value and win rate from GameConfig.loginManager.player. It also wires
 * the save and back buttons. While active it registers itself as GameConfig.connection.current so
 * connection events reach it through HandlerHost, and on destroy it clears that slot only if it
 * still holds this activity. The login-opening methods differ only in the extras they put on the
 * Intent to LoginActivity.
 */
package com.cc.kg.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.card.manage.GameConfig;
import com.cc.kg.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TouActivity extends Activity implements HandlerHost {
	AssetManager assets;
	ImageView avatarImage;

	EditText nameEdit;
	TextView idText;
	TextView vipText;
	TextView scoreText;
	TextView rankText;
	TextView winRateText;
	Button saveButton;
	Button backButton;

	String firstValue = "";
	String secondValue = "";
	String avatarPrefix;
	String avatarIndex;
	public Handler handler;

	/**
	 * The handler is created with the activity, so getHandler returns it even before onCreate
	 * runs.
	 */
	public TouActivity() {
		avatarImage = null;
		nameEdit = null;
		idText = null;
		vipText = null;
		scoreText = null;
		rankText = null;
		winRateText = null;
		saveButton = null;
		backButton = null;
		handler = new TouHandler(this);
	}

	public final void openLogin() {
		Intent intent = new Intent();
		intent.setClass(this, com.cc.kg.ui.LoginActivity.class);
		startActivity(intent);

	}

	/**
	 * Result 0 reopens LoginActivity with a goto extra; any other result only shows a toast.
	 */
	public final void handleResult(int result) {
		if (result == 0) {
			showToast("");
			Intent intent = new Intent();
			intent.putExtra("goto", "");
			intent.setClass(this, com.cc.kg.ui.LoginActivity.class);
			startActivity(intent);
		} else {
			showToast("");
		}
	}

	public final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public final void openSirenRLogin() {
		Intent intent = new Intent();
		intent.putExtra("goto", "");
		// game_type selects the game for LoginActivity: siren_r here, siren in openSirenLogin.
		intent.putExtra("game_type", "siren_r");
		intent.setClass(this, com.cc.kg.ui.LoginActivity.class);
		startActivity(intent);
	}

	public final void openSirenLogin() {
		Intent intent = new Intent();
		intent.putExtra("goto", "");
		intent.putExtra("game_type", "siren");
		intent.setClass(this, com.cc.kg.ui.LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public final void showStatus(int status) {
		// Status 2 shows the connection-lost message and 1 shows a toast; any other value is
		// ignored.
		if (status == 2) {
			showToast("连接中断,请退出游戏重新登陆!");
		} else if (status == 1) {
			showToast("");

		}
	}

	@Override
	public final Handler getHandler() {
		return this.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup sits in one try block, so any exception stops setup at that point and is only
		// logged, leaving the screen partly built.
		try {
			setContentView(R.layout.touadd);
			assets = this.getAssets();
			GridView gridView = (GridView) findViewById(R.id.toutu);
			ArrayList itemList = new ArrayList();
			Bitmap bitmap;
			Map<String, Object> itemMap;
			// the x heads, then the y heads, in the order TouItemClickListener picks them; the first
			// unreadable one ends both passes
			try {
				int i = 1;
				// When every asset loads, list positions 0 to 29 hold the x heads and 30 to 59 the
				// y heads. Both groups are labelled 1 to 30, so the position, not the label, tells
				// them apart.
				while (i < 31) {
					bitmap = BitmapFactory
							.decodeStream(this.assets.open("tou/x" + i + ".jpg"));

					itemMap = new HashMap<String, Object>();
					itemMap.put("ItemImage",
							bitmap);
					itemMap.put("ItemText", i + "");

					itemList.add(itemMap);
					i++;
				}
				int j = 1;
				while (j < 31) {
					bitmap = BitmapFactory.decodeStream(assets.open("tou/y" + "" + j
							+ ".jpg"));

					itemMap = new HashMap<String, Object>();
					itemMap.put("ItemImage",
							bitmap);
					itemMap.put("ItemText",
							String.valueOf(j));

					itemList.add(itemMap);
					j++;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				Log.e("ccc", "");
			}
			// SimpleAdapter by default binds images only from resource ids or strings, so showing
			// the Bitmap values depends on the binder set below.
			SimpleAdapter adapter = new SimpleAdapter(this,
					itemList, R.layout.touxianz, new String[] {
							"ItemImage", "ItemText" }, new int[] { R.id.itemImage,
							R.id.name });
			gridView.setAdapter(adapter);
			adapter
					.setViewBinder(new TouViewBinder(this));
			gridView
					.setOnItemClickListener(new TouItemClickListener(this));

			avatarImage = (ImageView) findViewById(R.id.avatarImage);
			idText = (TextView) findViewById(R.id.idText);
			idText.setText("" + GameConfig.loginManager.player.getID());
			vipText = (TextView) findViewById(R.id.vipText);
			// A HUIYUAN of 0 shows an empty value; otherwise the HUIYUAN value and
			// HUIYUAN_END_TIME are shown.
			if (GameConfig.loginManager.player.getHUIYUAN() == 0)
				vipText.setText("");
			else
				vipText.setText(""
						+ GameConfig.loginManager.player.getHUIYUAN() + ""
						+ GameConfig.loginManager.player.getHUIYUAN_END_TIME()
								.toString());
			scoreText = (TextView) findViewById(R.id.scoreText);
			scoreText.setText(""
					+ GameConfig.loginManager.player.getSCORE() + "");
			rankText = (TextView) findViewById(R.id.passwordText);
			String rank = "";
			// A PASSWD of "0" or empty is shown as an empty value.
			if (GameConfig.loginManager.player.getPASSWD().equals("0")
					|| GameConfig.loginManager.player.getPASSWD().equals(""))
				rank = "";
			else
				rank = GameConfig.loginManager.player.getPASSWD() + "";
			rankText.setText("" + rank);
			winRateText = (TextView) findViewById(R.id.winRateText);
			String winRate = "";
			// The win rate is wins * 100 / games with two decimals, so 3 wins and 1 loss give
			// 75.00. The zero check shows 0 for a player with no games instead of dividing by
			// zero.
			if (GameConfig.loginManager.player.getWINCOUNT() + GameConfig.loginManager.player.getLOSECOUNT() != 0)
			{
				winRate = new DecimalFormat("##0.00")
						.format(GameConfig.loginManager.player.getWINCOUNT()
								* 100f
								/ (GameConfig.loginManager.player.getWINCOUNT() + GameConfig.loginManager.player
										.getLOSECOUNT()));
			}
			else
				winRate ="0";
			winRateText.setText(""+ winRate
					+ "%    "
					+ GameConfig.loginManager.player.getWINCOUNT() + ""
					+ GameConfig.loginManager.player.getLOSECOUNT() + "");
			this.nameEdit = ((EditText) findViewById(R.id.nameEdit));
			nameEdit.setText(GameConfig.loginManager.player.getNAME());
			// These are stored as the current avatar choice, and the asset opened below is named
			// from the same two values.
			avatarPrefix = GameConfig.loginManager.player.getSEX();
			avatarIndex = GameConfig.loginManager.player.getTOUSRC();
			try {
				Bitmap avatarBitmap = BitmapFactory.decodeStream(assets
						.open("" + GameConfig.loginManager.player.getSEX()
								+ GameConfig.loginManager.player.getTOUSRC()
								+ ".jpg"));
				avatarImage.setImageBitmap(avatarBitmap);
			} catch (IOException ex) {
				ex.printStackTrace();
				Log.e("ccc", "");
			}
			this.saveButton = (Button) findViewById(R.id.xiugai);
			// Save and back each get their own TouActivityClickListener instance.
			saveButton.setOnClickListener(new TouActivityClickListener(this));
			backButton = (Button) findViewById(R.id.back);
			backButton.setOnClickListener(new TouActivityClickListener(this));
			// Registration comes last, so events are routed here only if setup got this far; an
			// earlier exception skips it.
			GameConfig.connection.current = this;
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error", "创建个人修改错误！！");
		}

	}

	@Override
	protected void onDestroy() {
		// The slot is cleared only if no other activity has taken it since.
		if (this.equals(GameConfig.connection.current))
			GameConfig.connection.current = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The activity re-registers on return from another screen, which may have taken the slot
		// in the meantime.
		GameConfig.connection.current = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
