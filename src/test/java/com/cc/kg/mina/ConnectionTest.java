package com.cc.kg.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobads.appoffers.OffersManager;
import com.cc.card.manage.GameConfig;
import com.cc.kg.R;
import com.cc.kg.TestServers;
import com.cc.kg.pai.PKPlayer;
import com.cc.kg.ui.LoginActivity;
import com.cc.kg.ui.PlayListActivity;
import com.cc.kg.ui.SirenListActivity;

import java.io.FileOutputStream;

import net.youmi.android.offers.PointsManager;

import org.apache.mina.core.session.IoSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The connection's jobs, each from LoginActivity as a user runs it, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private LoginActivity activity;
	/**
	 * The new LoginManager's player; a login shows up as the player object changing away from this
	 * one.
	 */
	private PKPlayer fresh;

	/** A new link and LoginManager for each test (TestServers.reset). */
	@Before
	public void setUp() {
		TestServers.reset();
		fresh = GameConfig.loginManager.player;
	}

	private ActivityController<LoginActivity> build(String mac) throws Exception {
		// A saved account in mac.txt makes launch log in at once; without one, the login choice
		// panel shows.
		if (mac != null) {
			FileOutputStream out = app.openFileOutput("mac.txt", Context.MODE_PRIVATE);
			out.write(mac.getBytes());
			out.close();
		}
		return Robolectric.buildActivity(LoginActivity.class);
	}

	private LoginActivity launch(String mac) throws Exception {
		activity = build(mac).setup().get();
		if (mac == null) {
			assertTrue(TestServers.waitFor(() -> shown(activity.loginChoicePanel)));
		} else {
			loggedInAfter(fresh);
		}
		return activity;
	}

	/** Waits until a login answer replaced the player and the main screen shows. */
	private void loggedInAfter(PKPlayer old) {
		// Both conditions are needed, because the new player can arrive before the main screen
		// shows.
		assertTrue(TestServers.waitFor(() -> GameConfig.loginManager.player != old && shown(activity.topPanel)));
	}

	private static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void toast(String text) {
		// Toasts often follow a network round trip, so the check waits instead of asserting at
		// once.
		assertTrue(text, TestServers.waitFor(() -> ShadowToast.showedToast(text)));
	}

	private static void started(Activity from, Class<?> cls) {
		// getNextStartedActivity consumes the intent, so repeated calls check starts in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(cls.getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	private static void startedTable(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals("com.cc.kg.ui.ClientActivity", intent.getComponent().getClassName());
		assertEquals("siren", intent.getStringExtra("game_type"));
	}

	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Builds the started screen from the captured intent so that its extras reach it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private void register(String name, String password, String confirm) {
		activity.registerNameInput.setText(name);
		activity.registerPasswordInput.setText(password);
		activity.registerConfirmInput.setText(confirm);
		click(activity, R.id.zhuce_btn);
	}

	@Test
	public void launchConnectsAndShowsTheLoginChoiceOrLogsInWithTheSavedAccount() throws Exception {
		launch(null);
		assertTrue(GameConfig.connection.session.isConnected());
		toast("游客登陆为旧账号登陆");
		assertEquals("", activity.readFile("mac.txt"));

		// Resets the link and LoginManager mid-test, so the second launch starts like a new test.
		setUp();
		// nanoTime gives a name that is new to the server, which keeps its accounts between tests,
		// so the score starts at 1000.
		launch("saved" + System.nanoTime());
		PKPlayer p = GameConfig.loginManager.player;
		assertTrue(p.getNAME().startsWith("游客"));
		assertEquals(p.getNAME(), text(R.id.score_label));
		assertEquals("1000金币", text(R.id.score_text));
		assertEquals("第" + p.getPASSWD() + "名", text(R.id.textShengShu11));
		assertNotNull(activity.avatarImage.getDrawable());
		assertNotNull(activity.rankImage.getDrawable());
		assertFalse(shown(activity.loginChoicePanel));
	}

	@Test
	public void guestMakesTheDeviceAddressTheAccount() throws Exception {
		launch(null);
		IoSession before = GameConfig.connection.session;
		click(activity, R.id.biaoti_b);
		loggedInAfter(fresh);
		assertEquals(activity.getMacAddress(), activity.readFile("mac.txt"));
		assertFalse(activity.getMacAddress().equals(""));
		assertEquals(activity.getMacAddress(), GameConfig.loginManager.playMac);
		// Guest login swaps the session: the old one is closed and a new one is opened.
		assertNotSame(before, GameConfig.connection.session);
		assertFalse(before.isConnected());
		assertFalse(shown(activity.loginChoicePanel));
	}

	@Test
	public void registerRefusesBadInputAndTakenNamesThenLogsIn() throws Exception {
		launch(null);
		click(activity, R.id.bangzhu_button);
		assertTrue(shown(activity.registerPanel));
		String name = "u" + System.nanoTime();
		// Checked in this order: empty name, empty password, mismatch, characters in the name,
		// then in the password.
		register("", "", "");
		toast("账户名不能为空!");
		register(name, "", "");
		toast("密码不能为空!");
		register(name, "pw1", "pw2");
		toast("两个密码不相同!");
		register(name + "#", "pw1", "pw1");
		toast("账户名不符合规范,请重新输入(不允许有特殊字符)");
		register(name, "pw 1", "pw 1");
		toast("密码不符合规范,请重新输入(不允许有特殊字符)");
		register(name, "pw1", "pw1");
		loggedInAfter(fresh);
		assertEquals(name, activity.readFile("mac.txt"));
		assertEquals(name, text(R.id.score_label));

		// The server refuses a taken name, and the register panel stays up.
		register(name, "pw2", "pw2");
		assertTrue(TestServers.waitFor(() -> shown(activity.registerPanel)));
		toast("账户名已存在,请换一个!");
	}

	@Test
	public void accountLoginRefusesBadInputAndAWrongPassword() throws Exception {
		launch(null);
		String name = "a" + System.nanoTime();
		register(name, "secret1", "secret1");
		loggedInAfter(fresh);
		// With mac.txt deleted, a failed login must leave it empty and a successful one must write
		// the name.
		app.deleteFile("mac.txt");

		click(activity, R.id.pingfen_button);
		assertTrue(shown(activity.accountPanel));
		activity.accountNameInput.setText("");
		click(activity, R.id.dengjiy_button);
		toast("账户名不能为空!");
		// A non-empty Chinese name is still rejected by the account-name check.
		activity.accountNameInput.setText("名字");
		click(activity, R.id.dengjiy_button);
		toast("密码不能为空!");
		activity.accountPasswordInput.setText("secret1");
		click(activity, R.id.dengjiy_button);
		toast("账户名不符合规范,请重新输入(不允许有特殊字符和中文)!");
		activity.accountNameInput.setText(name);
		activity.accountPasswordInput.setText("secret2");
		click(activity, R.id.dengjiy_button);
		assertTrue(TestServers.waitFor(() -> shown(activity.accountPanel)));
		toast("账户名或密码错误!");
		assertEquals("", activity.readFile("mac.txt"));

		// Taken after the failed try, so the wait below sees the player from the successful login.
		PKPlayer old = GameConfig.loginManager.player;
		activity.accountPasswordInput.setText("secret1");
		click(activity, R.id.dengjiy_button);
		loggedInAfter(old);
		assertEquals(name, activity.readFile("mac.txt"));
		assertEquals(name, text(R.id.score_label));
	}

	@Test
	public void messageToTheOperators() throws Exception {
		launch("msg" + System.nanoTime());
		click(activity, R.id.zhanghao_button);
		assertTrue(shown(activity.messagePanel));
		activity.messageInput.setText("");
		click(activity, R.id.tijiao_button);
		// An empty message shows no thanks toast, yet the panel still closes.
		TestServers.idle();
		assertFalse(ShadowToast.showedToast("留言已收到,谢谢您的反馈!"));
		assertFalse(shown(activity.messagePanel));

		click(activity, R.id.zhanghao_button);
		activity.messageInput.setText("希望多开几个房间");
		click(activity, R.id.tijiao_button);
		assertEquals("", activity.messageInput.getText().toString());
		assertTrue(shown(activity.topPanel));
		toast("留言已收到,谢谢您的反馈!");
	}

	@Test
	public void quickGameJoinsATableOrSendsAPlayerWithoutCoinsToTheShop() throws Exception {
		launch("quick" + System.nanoTime());
		// With 0 coins, quick game opens the shop instead of joining.
		GameConfig.loginManager.player.setSCORE(0);
		click(activity, R.id.autologin_button);
		started(activity, com.cc.kg.ui.ShopActivity.class);
		toast("你的金币不足,请点击'商城'、'分享朋友圈'、'炫耀'来立即获取金币。或等到明天将免费赠送金币。");

		GameConfig.loginManager.player.setSCORE(1000);
		click(activity, R.id.autologin_button);
		// gameId becomes non-negative once the server seats the player; quick game uses roomType
		// 1.
		assertTrue(TestServers.waitFor(() -> GameConfig.loginManager.gameId >= 0));
		startedTable(activity);
		assertEquals(1, GameConfig.loginManager.roomType);
	}

	@Test
	public void hallListJoinsARoomAndAStakeAboveTheCoinsOpensTheShop() throws Exception {
		launch("hall" + System.nanoTime());
		click(activity, R.id.back_button);
		PlayListActivity hall = follow(activity, PlayListActivity.class);
		AdapterView<?> grid = (AdapterView<?>) hall.findViewById(R.id.roomlist_list);
		assertTrue(TestServers.waitFor(() -> grid.getAdapter() != null));
		assertEquals(3, grid.getAdapter().getCount());

		// Item 2 needs 5000 coins and the player has 1000, so the shop opens; item 0 joins with
		// roomType 0.
		grid.performItemClick(null, 2, 2);
		toast("你的分数低于5000,进入高手场房间失败!");
		started(hall, com.cc.kg.ui.ShopActivity.class);

		grid.performItemClick(null, 0, 0);
		assertTrue(TestServers.waitFor(() -> GameConfig.loginManager.gameId >= 0));
		startedTable(hall);
		assertEquals(0, GameConfig.loginManager.roomType);
	}

	@Test
	public void privateListRefusesAFullRoomAndAWrongPassword() throws Exception {
		launch("siren" + System.nanoTime());
		click(activity, R.id.back_button);
		PlayListActivity hall = follow(activity, PlayListActivity.class);
		click(hall, R.id.roomlist_quickjoin);
		SirenListActivity list = follow(hall, SirenListActivity.class);
		assertTrue(TestServers.waitFor(() -> list.getListAdapter() != null));
		assertEquals(3, list.getListAdapter().getCount());

		// Item 2 is full; item 1 asks for a password, which the server accepts only as "888".
		list.getListView().performItemClick(null, 2, 2);
		toast("房间已满人!");

		list.getListView().performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("123");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("房间密码错误!");
		// A wrong password starts no screen.
		assertEquals(null, shadowOf(list).getNextStartedActivity());

		list.getListView().performItemClick(null, 1, 1);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("888");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(TestServers.waitFor(() -> GameConfig.loginManager.roomId == 1));
		startedTable(list);
		// Leaves the room, so the shared stand-in's private room stays free for other tests.
		Amessage leave = new Amessage();
		leave.operation_type = 14;
		leave.play_mac = GameConfig.loginManager.playMac;
		GameConfig.loginManager.sendMessage(leave);
		// the list's own buttons: the hall, and back
		click(list, R.id.gcchang_btn_play);
		started(list, PlayListActivity.class);
		click(list, R.id.login_btn_play);
		started(list, LoginActivity.class);
	}

	@Test
	public void aDroppedLinkIsReconnectedAndTheScreenLogsInAgain() throws Exception {
		launch("drop" + System.nanoTime());
		IoSession before = GameConfig.connection.session;
		PKPlayer old = GameConfig.loginManager.player;
		// Hiding the main views first means topPanel showing again proves a new login after the
		// reconnect.
		activity.hideMainViews();
		// An abrupt close starts the reconnect thread.
		before.closeNow();
		loggedInAfter(old);
		assertNotSame(before, GameConfig.connection.session);
		assertTrue(GameConfig.connection.session.isConnected());
		assertNotNull(GameConfig.connection.reconnectThread);
		// Waits for the reconnect to end, so the next test's reset does not race it.
		assertTrue(TestServers.waitFor(() -> !GameConfig.connection.connecting));
	}

	@Test
	public void locationIsReportedAndTheServerSetsTheReportInterval() throws Exception {
		// Location is enabled before setup, because updates are requested at login.
		ActivityController<LoginActivity> controller = build("gps" + System.nanoTime());
		LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		activity = controller.setup().get();
		loggedInAfter(fresh);
		// After login the interval is 36,000,000 ms (10 h); after a location report the server
		// sets 3,600,000 ms (1 h).
		assertTrue(TestServers.waitFor(() -> interval(lm, 36000000)));

		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(31.5);
		location.setLongitude(121.25);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(location);
		assertTrue(TestServers.waitFor(() -> interval(lm, 3600000)));
	}

	private static boolean interval(LocationManager lm, long millis) {
		// Any matching request counts, since earlier requests may still be registered.
		for (LocationRequest r : shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER)) {
			if (r.getIntervalMillis() == millis) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void offerWallPointsAreCreditedOnRestart() throws Exception {
		ActivityController<LoginActivity> controller = build("wall" + System.nanoTime());
		activity = controller.setup().get();
		loggedInAfter(fresh);
		// Points earned while running are credited on restart: 1000 + 30 + 20 = 1050, and both
		// balances drop to 0.
		OffersManager.award(30);
		PointsManager.award(20);
		controller.pause().stop().restart().resume();
		assertTrue(TestServers.waitFor(() -> OffersManager.getPoints(app) == 0
				&& PointsManager.getInstance(app).queryPoints() == 0));
		toast("恭喜，已成功获取换30个金币!");
		toast("恭喜，已成功获取换20个金币!");
		assertEquals(1050, GameConfig.loginManager.player.getSCORE());
		assertTrue(TestServers.waitFor(() -> text(R.id.score_text).equals("1050金币")));
	}
}
