package com.cc.kg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.baidu.mobads.appoffers.OffersManager;
import com.cc.card.manage.GameConfig;
import com.cc.kg.R;
import com.cc.kg.TestServers;
import com.cc.kg.pai.PKPlayer;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.youmi.android.offers.PointsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Profile, help, shop, coins, membership, donation, points, sharing and the update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopTest {

	@After
	public void unpaid() {
		// The paid answer is a static flag, so it is cleared to keep it from reaching the next
		// test.
		AliPay.answerPaid = false;
	}

	static ActivityController<LoginActivity> home() {
		TestServers.start();
		return Robolectric.buildActivity(LoginActivity.class).setup();
	}

	/** A new player: LoginActivity connects, offers the guest login, and the guest logs in. */
	static ActivityController<LoginActivity> login() {
		// The old player is kept so the login is detected when the player object is replaced.
		PKPlayer before = GameConfig.loginManager.player;
		ActivityController<LoginActivity> c = home();
		assertTrue(TestServers.waitFor(() -> !GameConfig.connection.connecting && GameConfig.connection.session != null
				&& GameConfig.connection.session.isConnected()));
		TestServers.idle();
		c.get().guestButton.performClick();
		assertTrue(TestServers.waitFor(() -> GameConfig.loginManager.player != before));
		return c;
	}

	static String clickStarts(Activity a, int... ids) {
		// Already-recorded starts are drained first, so the returned start comes from these
		// clicks.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
		click(a, ids);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
		// Runs work posted by the clicks before the caller checks the result.
		TestServers.idle();
	}

	static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The activity is built from the exact intent that was started, so its extras arrive.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static String text(TextView v) {
		return v.getText().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profileShowsThePlayerTakesAnAvatarAndSavesTheName() {
		TouActivity tou = open(login().get(), R.id.play_button, TouActivity.class);
		PKPlayer p = GameConfig.loginManager.player;
		assertEquals("" + p.getID(), text(tou.idText));
		assertEquals(p.getHUIYUAN() == 0 ? "" : "" + p.getHUIYUAN() + p.getHUIYUAN_END_TIME(), text(tou.vipText));
		assertEquals("" + p.getSCORE(), text(tou.scoreText));
		assertEquals(p.getPASSWD().equals("0") ? "" : p.getPASSWD(), text(tou.rankText));
		assertTrue(text(tou.winRateText).endsWith("%    " + p.getWINCOUNT() + p.getLOSECOUNT()));
		assertEquals(p.getSEX() + p.getTOUSRC(), tou.avatarPrefix + tou.avatarIndex);

		Drawable shown = tou.avatarImage.getDrawable();
		GridView heads = (GridView) tou.findViewById(R.id.toutu);
		// Position 31 in the avatar grid selects avatar "y2".
		heads.performItemClick(null, 31, 31);
		assertEquals("y2", tou.avatarPrefix + tou.avatarIndex);
		assertNotSame(shown, tou.avatarImage.getDrawable());
		Bitmap listed = (Bitmap) ((Map<?, ?>) heads.getAdapter().getItem(31)).get("ItemImage");
		// The avatar shown is the grid's bitmap for that item.
		assertTrue(listed.sameAs(((BitmapDrawable) tou.avatarImage.getDrawable()).getBitmap()));

		tou.nameEdit.setText("Ann");
		tou.saveButton.performClick();
		assertTrue(TestServers.waitFor(() -> "Ann".equals(GameConfig.loginManager.player.getNAME())));
		p = GameConfig.loginManager.player;
		assertEquals("y2", p.getSEX() + p.getTOUSRC());
		// Saving goes back to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(tou).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpTextsGrowAndShrinkTwoPixelsAClick() {
		HelpActivity h = open(home().get(), R.id.help_button, HelpActivity.class);
		TextView[] texts = { h.infoText1, h.infoText2, h.infoText3, h.infoText4, h.infoText5, h.infoText6,
				h.infoText7, h.infoText8, h.infoText9 };
		float[] sizes = new float[9];
		for (int i = 0; i < 9; i++) {
			sizes[i] = texts[i].getTextSize();
		}
		click(h, R.id.enlarge_button);
		for (int i = 0; i < 9; i++) {
			// One enlarge adds 2 to every text. The two reduces then take 4 off, ending 2 below
			// the start.
			assertEquals(sizes[i] + 2, texts[i].getTextSize(), 0.01f);
		}
		click(h, R.id.reduce_button, R.id.reduce_button);
		for (int i = 0; i < 9; i++) {
			assertEquals(sizes[i] - 2, texts[i].getTextSize(), 0.01f);
		}
	}

	@Test
	public void shopOpensBothOfferWallsAndTheCoinMembershipAndDonationScreens() {
		ShopActivity shop = open(home().get(), R.id.goumai_button, ShopActivity.class);
		click(shop, R.id.youmijifen_button, R.id.baidujifenqiang_button);
		// Opening each offer wall clears its setup flag.
		assertFalse(shop.youmiNeedsSetup || shop.baiduNeedsSetup);
		assertTrue(ShadowLog.getLogsForTag("YoumiOffers").stream().anyMatch(l -> l.msg.startsWith("offer wall shown")));
		assertTrue(ShadowLog.getLogsForTag("BaiduOffers").stream().anyMatch(l -> l.msg.startsWith("offer wall shown")));
		assertEquals(JinBiListActivity.class.getName(), clickStarts(shop, R.id.jinbiduihuan_button));
		assertEquals(HuiyuanActivity.class.getName(), clickStarts(shop, R.id.vip_button));
		assertEquals(JuanZengActivity.class.getName(), clickStarts(shop, R.id.dailidonate_button));
	}

	@Test
	public void coinsListFromConfigBuyingStopsAtSigningAndAPaidOrderIsCredited() {
		ShopActivity shop = open(login().get(), R.id.goumai_button, ShopActivity.class);
		JinBiListActivity jb = open(shop, R.id.jinbiduihuan_button, JinBiListActivity.class);
		GridView grid = (GridView) jb.findViewById(R.id.grid);
		assertEquals(3, grid.getAdapter().getCount());
		// The trailing spaces are part of the item text.
		assertEquals("1RMB = 1100金币      ", ((Map<?, ?>) grid.getAdapter().getItem(1)).get("ItemText"));
		grid.performItemClick(null, 1, 1);
		// The order can't be signed here, so the purchase stops with remote_call_failed.
		assertEquals(jb.getString(R.string.remote_call_failed), ShadowToast.getTextOfLatestToast());

		// the pay result as the pay thread posts it, from an Alipay stand-in set paid here
		int coins = GameConfig.loginManager.player.getSCORE();
		AliPay.answerPaid = true;
		// Message 1 carries the pay result into the screen's handler, as the pay thread would.
		jb.handler.obtainMessage(1, new AliPay(jb, jb.handler).pay(JinBiListActivity.getOrderInfo(jb, 1))).sendToTarget();
		// Paying for item 1 credits 5500 coins.
		assertTrue(TestServers.waitFor(() -> GameConfig.loginManager.player.getSCORE() == coins + 5500));
		AliPay.answerPaid = false;
		jb.handler.obtainMessage(1, new AliPay(jb, jb.handler).pay(JinBiListActivity.getOrderInfo(jb, 1))).sendToTarget();
		TestServers.idle();
		// An unpaid answer shows the memo as the toast.
		assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());

		assertEquals(HelpActivity.class.getName(), clickStarts(jb, R.id.buttonJinbiOpenHelp));
		assertEquals(LoginActivity.class.getName(), clickStarts(jb, R.id.buttonJinbiReturn));
	}

	@Test
	public void membershipCountsLevelAndMonthsAndTheUpgradeCountsFromTheDates() {
		ShopActivity shop = open(login().get(), R.id.goumai_button, ShopActivity.class);
		HuiyuanActivity hy = open(shop, R.id.vip_button, HuiyuanActivity.class);
		click(hy, R.id.add_level, R.id.add_level, R.id.none_level, R.id.add_months);
		// Level goes 1, 3 and back to 2, and months go from 1 to 2. The total is 30 per level per
		// month, 2×2×30 = 120.
		assertEquals("2级 2月 总计:120.0 RMB", text(hy.levelText) + " " + text(hy.monthsText) + " " + text(hy.totalText));
		click(hy, R.id.none_level, R.id.none_level, R.id.none_months, R.id.none_months);
		// Level and months never go below 1, so the total falls back to 1×1×30 = 30.
		assertEquals("1级 1月 总计:30.0 RMB", text(hy.levelText) + " " + text(hy.monthsText) + " " + text(hy.totalText));
		click(hy, R.id.up);
		// Only a member can open the upgrade.
		assertEquals("您还不是会员,无法升级会员级别!", ShadowToast.getTextOfLatestToast());
		click(hy, R.id.hy_pay);
		assertEquals(hy.getString(R.string.remote_call_failed), ShadowToast.getTextOfLatestToast());

		AliPay.answerPaid = true;
		hy.memberHandler.obtainMessage(1, new AliPay(hy, hy.memberHandler).pay(HuiyuanActivity.getOrderInfo(hy))).sendToTarget();
		assertTrue(TestServers.waitFor(() -> GameConfig.loginManager.player.getHUIYUAN() > 0));
		HuiyuanUpActivity up = open(hy, R.id.up, HuiyuanUpActivity.class);
		PKPlayer p = GameConfig.loginManager.player;
		// Whole days between the membership's start and end.
		long days = (p.getHUIYUAN_END_TIME().getTime() - p.getHUIYUAN_BEGIN_TIME().getTime()) / 86400000L;
		assertEquals("总计:0.0 RMB", text(up.totalText));
		click(up, R.id.add_level);
		// One level up costs one RMB per remaining day, so the total equals days.
		assertEquals((p.getHUIYUAN() + 1) + "级 总计:" + (float) days + " RMB", text(up.levelText) + " " + text(up.totalText));
		click(up, R.id.none_level, R.id.none_level, R.id.hy_pay);
		// The level never goes below the current one, and paying at that level asks for a higher
		// one.
		assertEquals(p.getHUIYUAN() + "级", text(up.levelText));
		assertEquals("请升高会员级别!", ShadowToast.getTextOfLatestToast());
		click(up, R.id.add_level, R.id.hy_pay);
		assertEquals(up.getString(R.string.remote_call_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void donationKeypadStaysAtZeroAndItsPayAndServerResultsShow() {
		ShopActivity shop = open(login().get(), R.id.goumai_button, ShopActivity.class);
		JuanZengActivity jz = open(shop, R.id.dailidonate_button, JuanZengActivity.class);
		click(jz, R.id.a1, R.id.a5, R.id.a0, R.id.ag);
		// The keypad presses leave the donation at 0.
		assertEquals("捐赠总计:0 RMB", text(jz.totalText));
		int toasts = ShadowToast.shownToastCount();
		click(jz, R.id.af);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("", ShadowToast.getTextOfLatestToast());

		// pay results: not Alipay's form is ignored, unpaid shows the memo, paid without an order
		jz.connectHandler.obtainMessage(1, "resultStatus=9000").sendToTarget();
		TestServers.idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		jz.connectHandler.obtainMessage(1, new AliPay(jz, jz.connectHandler).pay(JuanZengActivity.getOrderInfo(jz))).sendToTarget();
		TestServers.idle();
		assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
		// Paid without an order number shows the delayed-credit notice.
		jz.connectHandler.obtainMessage(1, "resultStatus={9000};memo={};result={success=\"true\"}").sendToTarget();
		TestServers.idle();
		assertEquals("恭喜支付成功,但购买产品没有实时生效,将在24小时内生效!", ShadowToast.getTextOfLatestToast());

		// a new session while on this screen logs in again and goes home
		GameConfig.loginManager.connectServer();
		assertTrue(TestServers.waitFor(() -> ShadowToast.showedToast("已登录成功")));
		assertEquals(LoginActivity.class.getName(), shadowOf(jz).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offerWallPointsAreCreditedAndSpentAtTheWall() {
		ActivityController<LoginActivity> c = login();
		LoginActivity la = c.get();
		int coins = GameConfig.loginManager.player.getSCORE();
		// Points are awarded while the screen is stopped and are only collected on resume.
		c.pause().stop();
		OffersManager.award(5);
		PointsManager.award(7);
		c.restart().resume();
		// Collected points are spent at both walls down to 0, and 5 + 7 = 12 coins are credited.
		assertTrue(TestServers.waitFor(() -> OffersManager.getPoints(la) == 0
				&& PointsManager.getInstance(la).queryPoints() == 0));
		TestServers.idle();
		assertTrue(ShadowToast.showedToast("恭喜，已成功获取换5个金币!") && ShadowToast.showedToast("恭喜，已成功获取换7个金币!"));
		assertEquals(coins + 12, GameConfig.loginManager.player.getSCORE());
		assertEquals(coins + 12 + "金币", text((TextView) la.findViewById(R.id.score_text)));
	}

	@Test
	public void shareSendsTheLinkAndAScreenshotThroughWeChat() {
		LoginActivity la = login().get();
		click(la, R.id.wz_btn, R.id.wx_btn);
		assertEquals("YOUR_WECHAT_APP_ID", la.wxApi.registeredAppId);
		assertEquals(2, la.wxApi.requests.size());
		SendMessageToWX.Req link = la.wxApi.requests.get(0);
		assertEquals("webpage", link.transaction);
		// The link goes to scene 1, and the screenshot is sent as a second request.
		assertEquals(1, link.scene);
		assertEquals("http://updates.example/down/update.apk", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
		assertTrue(link.message.thumbData.length > 0);
		SendMessageToWX.Req shot = la.wxApi.requests.get(1);
		assertEquals("img", shot.transaction);
		assertTrue(((WXImageObject) shot.message.mediaObject).imageData.length > 0);
	}

	/** A new LoginActivity, once its version check in the background offered the update. */
	static LoginActivity updateOffered() {
		// The current dialog is kept so the new one is known when it appears.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		LoginActivity la = home().get();
		assertTrue(TestServers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return la;
	}

	static void update() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void updateDialogDownloadsOpensTheBrowserOrCloses() throws Exception {
		TestServers.start();
		try {
			home();
			TestServers.idle();
			// With versionid 29 no update is offered. Setting it to 30 makes the next login screen
			// offer one.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			TestServers.config.put("/da/versionid.txt", "30");
			updateOffered();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			TestServers.idle();
			assertFalse(dialog.isShowing());

			LoginActivity la = updateOffered();
			update();
			assertTrue(TestServers.waitFor(() -> shadowOf(la).peekNextStartedActivity() != null));
			Intent install = shadowOf(la).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			long size = new File("stubs/config/down/update.apk").length();
			// The file handed to the installer has the size of the served package, and the
			// progress reached that size.
			assertEquals(size, new File(install.getData().getPath()).length());
			assertEquals(size, la.progressDialog.getMax());
			assertEquals(size, la.progressDialog.getProgress());
			assertFalse(la.progressDialog.isShowing());

			// the package can't be stored: the progress closes and says so
			File folder = new File(Environment.getExternalStorageDirectory(), "DownFile");
			// Replacing the download folder with a plain file stops the package from being stored.
			new File(folder, "AAAd28_ce.apk").delete();
			folder.delete();
			assertTrue(folder.createNewFile());
			LoginActivity ld = updateOffered();
			// The progress dialog is created before the download so it exists when the download
			// closes it.
			ld.onCreateDialog(0);
			LoginActivity.downloadApk(ld, "http://updates.example/down/update.apk");
			TestServers.idle();
			assertEquals("请检查你的存储设备是否正常", ShadowToast.getTextOfLatestToast());
			assertFalse(ld.progressDialog.isShowing());

			// the package can't be fetched: the progress closes and the failure shows
			TestServers.config.put("/da/versionurl.txt", "http://updates.example/down/missing.apk");
			LoginActivity lc = updateOffered();
			update();
			assertTrue(TestServers.waitFor(() -> "网络异常,请重试!".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(lc.progressDialog.isShowing());
			TestServers.config.put("/da/versionurl.txt", "http://updates.example/down/update.apk");

			// no stock browser on this host: any browser opens the page
			TestServers.config.put("/da/versiontype.txt", "1");
			LoginActivity lb = updateOffered();
			update();
			assertTrue(TestServers.waitFor(() -> shadowOf(lb).peekNextStartedActivity() != null));
			Intent browser = shadowOf(lb).getNextStartedActivity();
			assertEquals("http://updates.example/down/update.apk", browser.getDataString());
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			// No component is set, so any browser can handle the view.
			assertNull(browser.getComponent());
		} finally {
			// The config server is shared, so its files are restored even when an assertion fails.
			TestServers.config.put("/da/versionid.txt", "29");
			TestServers.config.put("/da/versiontype.txt", "0");
			TestServers.config.put("/da/versionurl.txt", "http://updates.example/down/update.apk");
		}
	}

	/** The config reads and the update's choice wait for the network off the screen's thread. */
	@Test
	public void aStalledConfigServerHoldsUpNeitherTheLoginScreenNorItsUpdateButton() throws Exception {
		TestServers.start();
		CountDownLatch release = new CountDownLatch(1);
		// Port 0 takes a free loopback port.
		HttpServer stalled = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		stalled.createContext("/", ex -> {
			try {
				// Each request is held for up to 30 seconds, until the latch is released.
				release.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		stalled.start();
		String proxyPort = System.getProperty("http.proxyPort");
		try {
			TestServers.config.put("/da/versionid.txt", "30");
			LoginActivity la = updateOffered();
			// Later requests through the proxy now reach the stalled server.
			System.setProperty("http.proxyPort", String.valueOf(stalled.getAddress().getPort()));
			long start = System.currentTimeMillis();
			home();
			// The login screen comes up in under 5 seconds although the config reads stall.
			assertTrue(System.currentTimeMillis() - start < 5000);
			update();
			shadowOf(Looper.getMainLooper()).idle();
			// After the main looper runs, the stalled choice has started nothing yet.
			assertNull(shadowOf(la).peekNextStartedActivity());
		} finally {
			// The held requests are released before the server stops.
			release.countDown();
			System.setProperty("http.proxyPort", proxyPort);
			TestServers.config.put("/da/versionid.txt", "29");
			stalled.stop(0);
		}
	}
}
