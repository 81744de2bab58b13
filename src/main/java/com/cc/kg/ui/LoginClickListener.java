/*
 * Routes every tap on the main login screen by view id. Some taps open another screen, some switch
 * which panel is visible, and some build an Amessage and hand it to the shared
 * GameConfig.loginManager to send. Everything it reads lives either on the LoginActivity it was
 * built with (input fields, panels, device model, sound flag) or on GameConfig.loginManager
 * (player score, playMac). Panel switches call hideMainViews before making one panel visible.
 */
package com.cc.kg.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cc.kg.R;
import com.cc.card.manage.GameConfig;
import com.cc.card.manage.LoginManager;
import com.cc.kg.mina.Amessage;

/**
 * 主界面单击事件监听器
 *
 */
final class LoginClickListener implements View.OnClickListener {

	final LoginActivity loginActivity;
	
	LoginClickListener(LoginActivity _activity) {
		loginActivity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is created up front. It gets a target class only in the branches that start
		// an activity, and the other branches never touch it.
		Intent in = new Intent();
		if (v.getId() == R.id.autologin_button) {
			Log.d("ccc", "LoginActivity.joinRoom-------------------快速游戏");
			// A score of zero or below blocks quick play and opens the shop instead. For example,
			// a score of 0 shows the toast and opens ShopActivity, while a score of 1 sends the
			// join request.
			if (GameConfig.loginManager.player.getSCORE() <= 0) {
				loginActivity
						.showToast("你的金币不足,请点击'商城'、'分享朋友圈'、'炫耀'来立即获取金币。或等到明天将免费赠送金币。");
				in.setClass(loginActivity, ShopActivity.class);
				loginActivity.startActivity(in);
			} else {
				LoginManager manager = GameConfig.loginManager;
				Amessage amessage = new Amessage();
				// Quick-join request: operation type 9 with room_type -2, tagged with the stored
				// playMac and the client versionId.
				amessage.operation_type = 9;
				amessage.play_mac = manager.playMac;
				amessage.versionid = GameConfig.versionId;
				amessage.room_type = -2;
				manager.sendMessage(amessage);
			}
		} else if (v.getId() == R.id.back_button) {
			// This is the same coin check as quick play. With a positive score, this button opens
			// PlayListActivity.
			if (GameConfig.loginManager.player.getSCORE() <= 0) {
				loginActivity
						.showToast("你的金币不足,请点击'商城'、'分享朋友圈'、'炫耀'来立即获取金币。或等到明天将免费赠送金币。");
				in.setClass(loginActivity, ShopActivity.class);
				loginActivity.startActivity(in);
			} else {
				in.setClass(loginActivity, PlayListActivity.class);
				loginActivity.startActivity(in);
			}
		} else if (v.getId() == R.id.help_button) {
			in.setClass(loginActivity, HelpActivity.class);
			loginActivity.startActivity(in);
		} else if (v.getId() == R.id.play_button
				|| v.getId() == R.id.make_button) {
			in.setClass(loginActivity, TouActivity.class);
			loginActivity.startActivity(in);
		} else if (v.getId() == R.id.tijiao_button) {
			String sentence = loginActivity.messageInput.getText().toString();
			// Empty input sends nothing, but the panels are still reset below.
			if (!sentence.equals("")) {
				Log.d("ccc", "消息字数：" + sentence.length());
				// 消息最多保留100个字
				if (sentence.length() > 100) {
					// substring counts UTF-16 units, so a 150-character message keeps only indices
					// 0 through 99.
					sentence = sentence.substring(0, 100);
				}
				// A line containing a quote, a semicolon or a double dash is replaced whole by one
				// space, because the greedy .* spans the line. For example, "ab;cd" becomes " ",
				// while "abcd" is unchanged.
				String pattern = ".*([';]+|(--)+).*";
				sentence = sentence.replaceAll(pattern, " ");
				LoginManager manager = GameConfig.loginManager;
				Amessage amessage = new Amessage();
				// Operation type 24 carries the filtered text in server_message, and the input box
				// is cleared after sending.
				amessage.operation_type = 24;
				amessage.play_mac = manager.playMac;
				amessage.server_message = sentence;
				manager.sendMessage(amessage);
				loginActivity.messageInput.setText("");
			}

			// Hiding and then showing the main views closes the message panel whether or not
			// anything was sent.
			loginActivity.hideMainViews();
			loginActivity.showMainViews();

		} else if (v.getId() == R.id.zhanghao_button) {
			loginActivity.hideMainViews();
			loginActivity.messagePanel.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.close_button) {
			loginActivity.hideMainViews();
			loginActivity.showMainViews();
		} else if (v.getId() == R.id.wz_btn) {// 分享网址
			loginActivity.shareWebpage();
		} else if (v.getId() == R.id.wx_btn) {// 分享截图
			loginActivity.shareScreenshot();
		} else if (v.getId() == R.id.goumai_button) {// 点击商城
			in.setClass(loginActivity, ShopActivity.class);
			loginActivity.startActivity(in);
		} else if (v.getId() == R.id.pingfen_button) {
			loginActivity.hideMainViews();
			loginActivity.accountPanel.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.bangzhu_button) {
			loginActivity.hideMainViews();
			loginActivity.registerPanel.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.biaoti_b) {
			// The device MAC is written to mac.txt and read back into playMac before connectServer
			// runs. The choice panel is hidden afterwards.
			GameConfig.loginManager.activity.writeFile("mac.txt",
					loginActivity.getMacAddress());
			Log.d("ccc",
					"AllObject.cm.la.readFile(mac.txt)="
							+ GameConfig.loginManager.activity.readFile("mac.txt"));
			GameConfig.loginManager.playMac = GameConfig.loginManager.activity
					.readFile("mac.txt");
			GameConfig.loginManager.connectServer();
			loginActivity.loginChoicePanel.setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.dengjiy_button) {// 点击'登陆'确定按钮
			String name = loginActivity.accountNameInput.getText().toString();
			String password = loginActivity.accountPasswordInput.getText().toString();
			// Checks run in order (empty name, then empty password), and only the first failure is
			// toasted.
			if (name.equals("")) {
				loginActivity.showToast("账户名不能为空!");
			} else if (password.equals("")) {
				loginActivity.showToast("密码不能为空!");
			} else {
				// TextFilter.filter may change the text. Login goes ahead only when both filtered
				// values equal the raw field text, and any difference stops it with a toast.
				name = com.cc.kg.reconnect.TextFilter
						.filter(name);
				password = com.cc.kg.reconnect.TextFilter
						.filter(password);
				if (!name.equals(loginActivity.accountNameInput.getText().toString())) {
					loginActivity.showToast("账户名不符合规范,请重新输入(不允许有特殊字符和中文)!");
				} else if (!password.equals(loginActivity.accountPasswordInput.getText().toString())) {
					loginActivity.showToast("密码不符合规范,请重新输入(不允许有特殊字符和中文)!");
				} else {
					LoginManager manager = GameConfig.loginManager;
					Amessage amessage = new Amessage();
					// Login request, operation type 26: the account name goes in play_mac and the
					// password in pplay's USERNAME field.
					amessage.operation_type = 26;
					amessage.play_mac = name;
					amessage.pplay.setUSERNAME(password);
					manager.sendMessage(amessage);
					// Panels switch right after sending. The reply is not awaited here.
					loginActivity.hideMainViews();
					loginActivity.bottomPanel.setVisibility(View.VISIBLE);
				}
			}
		} else if (v.getId() == R.id.canshu_button) {
			loginActivity.hideMainViews();
			loginActivity.loginChoicePanel.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.zhuce_btn) { // 点击'注册'确定按钮
			String name = loginActivity.registerNameInput.getText().toString();
			String password = loginActivity.registerPasswordInput.getText().toString();
			String confirm = loginActivity.registerConfirmInput.getText().toString();
			// Checks run in order (empty name, empty password, then confirmation mismatch), and
			// only the first failure is reported.
			if (name.equals("")) {
				loginActivity.showToast("账户名不能为空!");
			} else if (password.equals("")) {
				loginActivity.showToast("密码不能为空!");
			} else if (!confirm.equals(password)) {
				loginActivity.showToast("两个密码不相同!");
			} else {
				name = com.cc.kg.reconnect.TextFilter
						.filter(name);
				password = com.cc.kg.reconnect.TextFilter
						.filter(password);
				// As with login, a name or password that TextFilter alters is rejected rather than
				// sent in altered form.
				if (!name.equals(loginActivity.registerNameInput.getText().toString())) {
					loginActivity.showToast("账户名不符合规范,请重新输入(不允许有特殊字符)");
				} else if (!password.equals(loginActivity.registerPasswordInput.getText().toString())) {
					loginActivity.showToast("密码不符合规范,请重新输入(不允许有特殊字符)");
				} else {
					// Registration request, operation type 25: pplay is filled from the form, the
					// device MAC, deviceModel and the activity's soundOn flag.
					LoginManager manager = GameConfig.loginManager;
					String model = loginActivity.deviceModel;
					String mac = loginActivity.getMacAddress();
					boolean pc = loginActivity.soundOn;
					Amessage amessage = new Amessage();
					amessage.operation_type = 25;
					amessage.play_mac = name;
					amessage.pplay.setPASSWD(mac);
					amessage.pplay.setUSERNAME(password);
					amessage.pplay.setNAME(model);
					amessage.pplay.isPC = pc;
					manager.sendMessage(amessage);
					loginActivity.hideMainViews();
					loginActivity.bottomPanel.setVisibility(View.VISIBLE);
				}
			}
		} else if (v.getId() == R.id.zhuce_button) {
			// zhuce_button, lianxiang_button and canshu_button all lead to the same login-choice
			// panel.
			loginActivity.hideMainViews();
			loginActivity.loginChoicePanel.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.lianxiang_button) {
			loginActivity.hideMainViews();
			loginActivity.loginChoicePanel.setVisibility(View.VISIBLE);
		}
	}
	
}
