/*
 * Runs the login screen of a card game client. onCreate computes the screen scale factors, parses
 * the card data and registers this activity in the shared GameConfig state. It then starts a
 * background check of remote config and version text and either logs in again or starts a
 * reconnect task. Other classes reach this activity through uiHandler and downloadHandler, and
 * through public helpers such as showAvatar, hideMainViews and showMainViews. A found update is
 * downloaded by the static downloadApk, which reports its progress as what codes to
 * downloadHandler.
 */
package com.cc.kg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.appoffers.OffersManager;
import com.cc.kg.R;
import com.cc.card.manage.GameConfig;
import com.cc.card.manage.LoginManager;
import com.cc.card.manage.ShareImageHelper;
import com.cc.kg.mina.Amessage;
import com.cc.kg.mina.InstallationId;
import com.cc.kg.mina.SessionHelper;
import com.cc.kg.pai.PuKes;
import com.cc.kg.reconnect.ReconnectTask;
import com.cc.kg.saxp.PaiSaxReader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import net.youmi.android.offers.PointsManager;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

/**
 * Implements HandlerHost so shared code can reach uiHandler through getHandler; onCreate stores
 * this instance in GameConfig.connection.current and GameConfig.loginManager.activity.
 */
public class LoginActivity extends Activity implements HandlerHost {
	public LinearLayout topPanel = null;
	public LinearLayout bottomPanel = null;
	public LinearLayout accountPanel = null;
	public TextView accountNameInput = null;
	public TextView accountPasswordInput = null;
	public Button accountLoginButton = null;
	public Button accountBackButton = null;
	public LinearLayout registerPanel = null;
	public TextView registerNameInput = null;
	public TextView registerPasswordInput = null;
	public TextView registerConfirmInput = null;
	public Button registerButton = null;
	public Button registerBackButton = null;
	public LinearLayout loginChoicePanel = null;
	public Button accountChoiceButton = null;
	public Button registerChoiceButton = null;
	public Button helpButton = null;
	public Button messageButton = null;
	public CheckBox musicCheckBox = null;
	public boolean soundOn = false;
	public Button guestButton;
	public EditText messageInput;
	public Button confirmButton;
	public Button cancelButton;
	public LinearLayout messagePanel;
	public IWXAPI wxApi; // 分享
	/**
	 * Set in onCreate and used by showAvatar to open avatar images by asset path.
	 */
	AssetManager assetManager;
	String loginName = "";
	/**
	 * Reads only the resource's bounds first, then returns options ready for a real decode;
	 * inSampleSize is the mean of the width and height shrink ratios, using integer division.
	 */
	private static BitmapFactory.Options buildDecodeOptions(Context pContext,
			int pDrawableResId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(pContext.getResources(), pDrawableResId,
				options);

		int height = options.outHeight;
		int width = options.outWidth;

		// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the cost of
		// alpha.
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = 1;

		// Example: a 400x240 image asked for at 80x48 gives (5 + 5) / 2 = 5; a 50x50 image asked
		// for at 80x80 gives 0, which BitmapFactory treats as 1; any zero size keeps the default
		// of 1.
		if (width != 0 && height != 0 && reqWidth != 0 && reqHeight != 0) {
			options.inSampleSize = (width / reqWidth + height / reqHeight) / 2;
		}
		// Must be reset, or the caller's decode would return only bounds and no pixels.
		options.inJustDecodeBounds = false;
		return options;
	}

	/**
	 * Returns null when opening or decoding fails; the stream is closed in finally either way.
	 */
	private static Bitmap loadScaledBitmap(Context pContext,
			int pDrawableResId, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = pContext.getResources().openRawResource(pDrawableResId);
			final BitmapFactory.Options decodeOptions = buildDecodeOptions(
					pContext, pDrawableResId, reqWidth, reqHeight);
			bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Parses the fetched text as a float and falls back to 30; fetchText returns "" on any
	 * failure, so a failed download also yields 30.
	 */
	private static float fetchHuiyuanRate() {
		float ret = 30;
		String item = fetchText("http://game-config.example/da/huiyuanint.txt");
		try {
			ret = Float.valueOf(item);
		} catch (NumberFormatException e) {
			ret = 30;
		}
		return ret;
	}

	/**
	 * Same pattern as fetchHuiyuanRate, but parses an int and defaults to 25.
	 */
	private static int fetchEndCloseWidth() {
		int ret = 25;
		String item = fetchText("http://game-config.example/da/endclosewh.txt");
		try {
			ret = Integer.valueOf(item);
		} catch (NumberFormatException e) {
			ret = 25;
		}
		return ret;
	}

	/**
	 * Blocks the calling thread for the whole request, so onCreate calls it only from its
	 * background thread.
	 */
	public static String fetchText(String pUrl) {
		String item = "";
		try {
			URL url = new URL(pUrl);
			URLConnection ucon = url.openConnection();
			// Connect and read waits are each capped at five seconds; a timeout is caught below
			// and the method returns "".
			ucon.setConnectTimeout(5000);
			ucon.setReadTimeout(5000);
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			// Copies the body byte by byte into a growable buffer whose initial capacity is 50
			// bytes.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			bis.close();
			// The body is decoded as GB2312, then re-encoded with the platform default charset and
			// decoded again as UTF-8.
			item = EncodingUtils.getString(baf.toByteArray(), "GB2312");
			item = EncodingUtils.getString(item.getBytes(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// item is assigned only after the full body is read, so any exception leaves the empty
		// string.
		return item;
	}

	// 下载新版本安装包，通过 downloadHandler 报告进度 (0 开始, 1 进度, 2 完成, 3 建文件失败, -1 网络失败)
	static void downloadApk(LoginActivity activity, String pUrl) {
		// A bad URL or a failed connection sends what -1 through reportDownloadError and returns
		// before any file is touched.
		try {
			activity.downloadConnection = new URL(pUrl).openConnection();
			if (activity.downloadConnection.getReadTimeout() == 5) {
				Log.i("---------->", "当前网络有问题");
			}
			activity.downloadInput = activity.downloadConnection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			reportDownloadError(activity);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			reportDownloadError(activity);
			return;
		}
		// The target directory and the fixed file name both sit under external storage, so each
		// download reuses the same path.
		String dirPath = Environment.getExternalStorageDirectory() + "/DownFile";
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdir();
		}
		String filePath = Environment.getExternalStorageDirectory()
				+ "/DownFile/AAAd28_ce.apk";
		File file = new File(filePath);
		// If the file cannot be created, what 3 is sent and the open input stream is closed before
		// returning.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Message msg = new Message();
				msg.what = 3;
				activity.downloadHandler.sendMessage(msg);
				try {
					activity.downloadInput.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return;
			}
		}
		// A new FileOutputStream truncates any earlier copy at this path, so each run starts from
		// an empty file.
		Message msg = new Message();
		try {
			activity.downloadOutput = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			// Stored on the activity so downloadHandler can size its progress; URLConnection
			// reports -1 when the server sends no length.
			activity.contentLength = activity.downloadConnection.getContentLength();
			msg.what = 0;
			activity.downloadHandler.sendMessage(msg);
			int read;
			// downloadedBytes grows by each chunk and is never reset here; resetDownloadedBytes
			// must be called before a second download.
			while ((read = activity.downloadInput.read(buffer)) != -1) {
				activity.downloadedBytes += read;
				activity.downloadOutput.write(buffer, 0, read);
				Log.i("-------->", String.valueOf(activity.downloadedBytes));
				Message progressMsg = new Message();
				progressMsg.what = 1;
				activity.downloadHandler.sendMessage(progressMsg);
			}
			activity.downloadOutput.flush();
			Message doneMsg = new Message();
			doneMsg.what = 2;
			activity.downloadHandler.sendMessage(doneMsg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Message failMsg = new Message();
			failMsg.what = 3;
			activity.downloadHandler.sendMessage(failMsg);
		} catch (IOException e) {
			e.printStackTrace();
			reportDownloadError(activity);
		} finally {
			try {
				if (activity.downloadOutput != null) {
					activity.downloadOutput.close();
				}
				activity.downloadInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the running byte count that downloadApk only ever adds to.
	 */
	static void resetDownloadedBytes(LoginActivity activity) {
		activity.downloadedBytes = 0;
	}

	// 下载中断: downloadHandler 关掉进度框并提示
	static void reportDownloadError(LoginActivity activity) {
		// The message text travels in the Message's data bundle under the key "error".
		Message msg = new Message();
		msg.what = -1;
		msg.getData().putString("error", "网络异常,请重试!");
		activity.downloadHandler.sendMessage(msg);
	}

	/**
	 * Uses the MAC from SessionHelper and falls back to the installation id only when getMac
	 * returns the empty string.
	 */
	public final String getMacAddress() {
		new SessionHelper(this);
		String val = SessionHelper.getMac();
		if (val.equals("")) {
			val = InstallationId.getInstallationId(this);
		}
		return val;
	}

	/**
	 * The ad type's suffix picks the offer wallet: "baidu" subtracts pPoints from OffersManager,
	 * "youmi" spends them through PointsManager, and any other type touches neither but still
	 * refreshes the score and shows the toast.
	 */
	public final void onPointsAwarded(int pPoints, String pAdType) {
		if (pAdType.endsWith("baidu")) {
			OffersManager.subPoints(this, pPoints);
		} else if (pAdType.endsWith("youmi")) {
			PointsManager.getInstance(this).spendPoints(pPoints);
		}
		TextView scoreText = (TextView) findViewById(R.id.score_text);
		scoreText.setText(GameConfig.loginManager.player.getSCORE() + "金币");
		showToast("恭喜，已成功获取换" + pPoints + "个金币!");
	}

	/**
	 * MODE_PRIVATE replaces any earlier contents; failures are printed and ignored.
	 */
	public final void writeFile(final String pFileName, final String pMessage) {
		FileOutputStream out = null;
		try {
			// If write throws, the close on the next line is skipped.
			out = openFileOutput(pFileName, Context.MODE_PRIVATE);
			out.write(pMessage.getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextView nameText = null;
	EditText passwordInput = null;
	EditText textInput = null;
	public ImageView avatarImage = null;
	public ImageView rankImage = null;

	/**
	 * Starts ClientActivity with game_type "siren"; startSirenRGame does the same with "siren_r".
	 */
	public final void startSirenGame() {
		Intent intent = new Intent();
		intent.putExtra("game_type", "siren");
		intent.setClass(this, ClientActivity.class);
		startActivity(intent);
	}

	/**
	 * url is an asset path opened through assetManager, so onCreate must have run first.
	 */
	public final void showAvatar(final String url) {
		Log.d("ccc", "LoginActivity.showTouXiang");
		try {
			// The view is cleared before the old bitmap is recycled, so it never draws a recycled
			// bitmap.
			avatarImage.setImageBitmap(null);
			if (avatarBitmap != null) {
				avatarBitmap.recycle();
				avatarBitmap = null;
			}
			InputStream inputstream = assetManager.open(url);
			int h = (int) (GameConfig.heightScale * 80);
			int w = (int) (GameConfig.widthScale * 80);

			// The sample size comes from the bounds of R.drawable.ren, not of the asset being
			// decoded; with widthScale 1.6 the target width is (int)(1.6 * 80) = 128.
			final BitmapFactory.Options decodeOptions = buildDecodeOptions(
					this, R.drawable.ren, w, h);

			avatarBitmap = BitmapFactory.decodeStream(inputstream, null,
					decodeOptions);
			inputstream.close();
			avatarImage.setImageBitmap(avatarBitmap);
			// 等级
			if (GameConfig.loginManager.player.getHUIYUAN() > 0) {
				// A positive getHUIYUAN value shows the hyym badge, otherwise pythy, both at 30
				// scaled pixels.
				h = (int) (GameConfig.heightScale * 30);
				w = (int) (GameConfig.widthScale * 30);
				Bitmap bmImg = loadScaledBitmap(this, R.drawable.hyym, w, h);
				rankImage.setImageBitmap(bmImg);
			} else {
				h = (int) (GameConfig.heightScale * 30);
				w = (int) (GameConfig.widthScale * 30);
				Bitmap bmImg = loadScaledBitmap(this, R.drawable.pythy, w, h);
				rankImage.setImageBitmap(bmImg);
			}
			String gold = GameConfig.loginManager.player.getSCORE() + "金币";
			TextView scoreText = (TextView) findViewById(R.id.score_text);
			scoreText.setText(gold);
			// The rank text is built from getPASSWD: "12" gives "第12名", while "0" or "" gives
			// "无名士".
			String returnStr = "";
			if (!(GameConfig.loginManager.player.getPASSWD().equals("0") || GameConfig.loginManager.player
					.getPASSWD().equals(""))) {
				returnStr = "第" + GameConfig.loginManager.player.getPASSWD()
						+ "名";
			} else {
				returnStr = "无名士";
			}
			TextView rankText = (TextView) findViewById(R.id.textShengShu11);
			rankText.setText(returnStr);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("ccc", "加载图片错误!!!!!");
		}
	}

	public final void startSirenRGame() {
		Intent intent = new Intent();
		intent.putExtra("game_type", "siren_r");
		intent.setClass(this, ClientActivity.class);
		startActivity(intent);
	}

	/**
	 * Replaced in onCreate by a looping player for R.raw.ddz; the instance made here is released
	 * there first.
	 */
	public MediaPlayer mp = new MediaPlayer(); // 播放音乐
	/**
	 * The current avatar bitmap, kept so showAvatar and onDestroy can recycle it.
	 */
	Bitmap avatarBitmap = null;
	/**
	 * Running total of bytes written by downloadApk.
	 */
	int downloadedBytes = 0;

	public final void showToast(final String pMessageStr) {
		Toast t = Toast.makeText(this, pMessageStr, Toast.LENGTH_LONG);
		t.show();
	}

	/**
	 * Returns "" when the file is missing or unreadable, so callers can test against "" or "yes"
	 * without a null check.
	 */
	public final String readFile(final String pFileName) {
		String res = "";
		try {
			FileInputStream fin = openFileInput(pFileName);
			// The buffer is sized from available(), and a single read fills it.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Hides every panel, including the login choice, account, register and message panels; callers
	 * then reveal the one they need.
	 */
	public final void hideMainViews() {
		topPanel.setVisibility(View.INVISIBLE);
		messagePanel.setVisibility(View.INVISIBLE);
		registerPanel.setVisibility(View.INVISIBLE);
		accountPanel.setVisibility(View.INVISIBLE);
		loginChoicePanel.setVisibility(View.INVISIBLE);
		bottomPanel.setVisibility(View.INVISIBLE);
		messageButton.setVisibility(View.INVISIBLE);

		findViewById(R.id.score_text).setVisibility(View.INVISIBLE);
		findViewById(R.id.textShengShu11).setVisibility(View.INVISIBLE);
		findViewById(R.id.textScore11).setVisibility(View.INVISIBLE);
		findViewById(R.id.textFenShu22).setVisibility(View.INVISIBLE);
		findViewById(R.id.wx_btn).setVisibility(View.INVISIBLE);
	}

	/**
	 * Restores only the top area, score texts and share button; bottomPanel is set invisible
	 * again, and the choice, account, register and message panels keep their current state.
	 */
	public final void showMainViews() {

		findViewById(R.id.score_text).setVisibility(View.VISIBLE);
		findViewById(R.id.textShengShu11).setVisibility(View.VISIBLE);
		findViewById(R.id.textScore11).setVisibility(View.VISIBLE);
		findViewById(R.id.textFenShu22).setVisibility(View.VISIBLE);
		findViewById(R.id.wx_btn).setVisibility(View.VISIBLE);

		topPanel.setVisibility(View.VISIBLE);

		// bottomPanel stays hidden even in the main view.
		bottomPanel.setVisibility(View.INVISIBLE);

		messageButton.setVisibility(View.VISIBLE);
	}

	/**
	 * A stored id in mac.txt means a returning player, so the connect request is sent at once;
	 * otherwise the login choice panel is shown.
	 */
	public final void autoLogin() {
		try {
			// readFile never returns null, so the empty-string test alone decides the branch.
			if (readFile("mac.txt") != null && !readFile("mac.txt").equals("")) {
				GameConfig.loginManager.playMac = readFile("mac.txt");
				GameConfig.loginManager.sendConnectRequest();
			} else {
				hideMainViews();
				loginChoicePanel.setVisibility(View.VISIBLE);
				showToast("游客登陆为旧账号登陆");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares a capture of the whole window, taken from the decor view's drawing cache.
	 */
	public final void shareScreenshot() {
		final View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		final Bitmap b1 = view.getDrawingCache();
		WXImageObject imgObj = new WXImageObject(b1);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img";
		req.message = msg;
		// Both share methods pass scene 1 unchanged.
		req.scene = 1;
		wxApi.sendReq(req);
	}

	/**
	 * Status 2 reports a broken connection and 1 a network error; any other value shows nothing.
	 */
	@Override
	public final void showStatus(final int pStatus) {
		if (pStatus == 2) {
			showToast("连接中断,请退出游戏重新登陆!");
		} else if (pStatus == 1) {
			showToast("网络异常,请重试!");
		}
	}

	/**
	 * The page URL comes from remote config; if that fetch fails, an empty URL is shared.
	 */
	public final void shareWebpage() {
		String info = fetchText("http://game-config.example/da/downurl.txt");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = info;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我下载了《打大A》,一起来A吧";
		msg.description = "我下载了《打大A》,一起来A吧";
		final Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
		msg.thumbData = ShareImageHelper.toByteArray(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage";
		req.message = msg;
		req.scene = 1;

		wxApi.sendReq(req);
	}

	/**
	 * The HandlerHost entry point; it hands out uiHandler for posting results to the UI thread.
	 */
	@Override
	public final Handler getHandler() {
		return uiHandler;
	}

	/**
	 * Both handlers are built during field initialisation with this activity, before onCreate
	 * runs.
	 */
	public Handler uiHandler = new LoginMessageHandler(this);
	Handler downloadHandler = new ApkDownloadHandler(this);
	public LoginActivity() {
	}

	/**
	 * Every step is wrapped in one try, so an exception, for example while opening pai.xml, skips
	 * all later setup, including view binding and the connection start.
	 */
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		try {
			Log.isLoggable("ccc", Log.INFO);
			Log.d("ccc", "LoginActivity.onCreate");
			// Registers this activity as the live connection target before any network work
			// starts.
			GameConfig.connection.active = true;
			GameConfig.connection.current = this;
			GameConfig.loginManager.activity = this;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(
					dm);
			GameConfig.screenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
			GameConfig.screenHeight = dm.heightPixels;
			// Scales are measured against an 800x480 base and density against 240 dpi. Example:
			// 1920x1080 at 320 dpi gives widthScale 2.4, heightScale 2.25 and density 1.333.
			GameConfig.widthScale = (float) dm.widthPixels / 800;
			GameConfig.heightScale = (float) dm.heightPixels / 480;
			GameConfig.density = (float) dm.densityDpi / 240;
			// scale rises above 1 only when the height exceeds 480 density-scaled pixels: 1080 /
			// (480 * 1.333) = 1.6875, while 960 px at 480 dpi gives exactly 1.0 and keeps 1.0.
			if (((float) dm.heightPixels / (480 * GameConfig.density)) > 1.0f) {
				GameConfig.scale = (float) dm.heightPixels / (480 * GameConfig.density);
			} else {
				GameConfig.scale = 1.0f;
			}
			Log.d("ccc", "AllObject.mYwidthPixels :"
					+ GameConfig.screenWidth
					+ " "
					+ GameConfig.screenWidth / 800);
			Log.d("ccc", "AllObject.mYheightPixels :"
					+ GameConfig.screenHeight
					+ " "
					+ GameConfig.screenHeight / 480);
			Log.d("ccc", "AllObject.fbw :" + GameConfig.widthScale);
			Log.d("ccc", "AllObject.fbh :" + GameConfig.heightScale);
			Log.d("ccc", "AllObject.fzt :" + GameConfig.scale);

			Log.d("ccc", "dm.densityDpi :" + dm.densityDpi);
			Log.d("ccc", "AllObject.density :" + GameConfig.density + "  "
					+ dm.densityDpi);
			setContentView(R.layout.logingame);

			// The same app id string is used to create the API and to register the app.
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");

			assetManager = getAssets();
			// If parsing fails, the error is only printed and PuKes is still built from whatever
			// pais then holds.
			InputStream in = assetManager.open("pai.xml");
			try {
				GameConfig.loginManager.pais = new PaiSaxReader().parse(in);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			GameConfig.loginManager.deck = new PuKes(
					GameConfig.loginManager.pais);

			try {
				// A missing file reads as "", so music and sound default to off unless the file
				// holds exactly "yes".
				GameConfig.loginManager.musicOn = readFile("music.txt").equals("yes");
			} catch (Exception e2) {
				e2.printStackTrace();
				GameConfig.loginManager.musicOn = false;
			}

			try {
				GameConfig.loginManager.soundOn = readFile("sheng.txt").equals("yes");
			} catch (Exception e2) {
				e2.printStackTrace();
				GameConfig.loginManager.soundOn = false;
			}
			// The player built at field initialisation is released before the real one is created.
			mp.release();
			mp = MediaPlayer.create(this, R.raw.ddz);
			mp.setLooping(true);
			if (GameConfig.loginManager.musicOn) {
				mp.start();
			}
			// Widgets are bound by id and almost every button shares a new LoginClickListener,
			// which tells them apart by view.
			topPanel = (LinearLayout) findViewById(R.id.loginTopPanel);
			bottomPanel = (LinearLayout) findViewById(R.id.lastLayOut);
			accountPanel = (LinearLayout) findViewById(R.id.rule_layout);
			accountNameInput = (TextView) findViewById(R.id.rule_text);
			accountPasswordInput = (TextView) findViewById(R.id.rule_tip_text);
			accountLoginButton = (Button) findViewById(R.id.dengjiy_button);
			accountLoginButton.setOnClickListener(new LoginClickListener(this));
			accountBackButton = (Button) findViewById(R.id.canshu_button);
			accountBackButton.setOnClickListener(new LoginClickListener(this));
			registerPanel = (LinearLayout) findViewById(R.id.tips_layout);
			registerNameInput = (TextView) findViewById(R.id.tips_text);
			registerPasswordInput = (TextView) findViewById(R.id.tips_text_a);
			registerConfirmInput = (TextView) findViewById(R.id.tips_text_b);
			registerButton = (Button) findViewById(R.id.zhuce_btn);
			registerButton.setOnClickListener(new LoginClickListener(this));
			registerBackButton = (Button) findViewById(R.id.zhuce_button);
			registerBackButton.setOnClickListener(new LoginClickListener(this));
			musicCheckBox = (CheckBox) findViewById(R.id.checkbox_sound);
			musicCheckBox
					.setOnCheckedChangeListener(new RememberCheckListener(this));
			loginChoicePanel = (LinearLayout) findViewById(R.id.username_layout);
			accountChoiceButton = (Button) findViewById(R.id.pingfen_button);
			accountChoiceButton.setOnClickListener(new LoginClickListener(this));
			registerChoiceButton = (Button) findViewById(R.id.bangzhu_button);
			registerChoiceButton.setOnClickListener(new LoginClickListener(this));
			helpButton = (Button) findViewById(R.id.help_button);
			helpButton.setOnClickListener(new LoginClickListener(this));
			messageButton = (Button) findViewById(R.id.zhanghao_button);
			messageButton.setOnClickListener(new LoginClickListener(this));
			avatarImage = (ImageView) findViewById(R.id.play_button);
			rankImage = (ImageView) findViewById(R.id.rank_image);
			nameText = (TextView) findViewById(R.id.score_label);
			guestButton = (Button) findViewById(R.id.biaoti_b);
			guestButton.setOnClickListener(new LoginClickListener(this));
			messageInput = (EditText) findViewById(R.id.accountInput);
			confirmButton = (Button) findViewById(R.id.tijiao_button);
			confirmButton.setOnClickListener(new LoginClickListener(this));
			cancelButton = (Button) findViewById(R.id.close_button);
			cancelButton.setOnClickListener(new LoginClickListener(this));
			messagePanel = (LinearLayout) findViewById(R.id.lianxiang_button);
			messagePanel.setOnClickListener(new LoginClickListener(this));
			ImageView shareLinkButton = (ImageView) findViewById(R.id.wz_btn);
			shareLinkButton.setOnClickListener(new LoginClickListener(this));
			ImageView profileButton = (ImageView) findViewById(R.id.make_button);
			profileButton.setOnClickListener(new LoginClickListener(this));
			ImageView shareShotButton = (ImageView) findViewById(R.id.wx_btn);
			shareShotButton.setOnClickListener(new LoginClickListener(this));
			Button quickGameButton = (Button) findViewById(R.id.autologin_button);
			quickGameButton.setOnClickListener(new LoginClickListener(this));
			Button hallButton = (Button) findViewById(R.id.back_button);
			hallButton.setOnClickListener(new LoginClickListener(this));
			Button shopButton = (Button) findViewById(R.id.goumai_button);
			shopButton.setOnClickListener(new LoginClickListener(this));
			avatarImage.setOnClickListener(new LoginClickListener(this));
			try {
				// Thread checks for disk and network use only log, while a leaked SQLite object
				// kills the process through penaltyDeath.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectNetwork()
						.penaltyLog().build());
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects().penaltyLog()
						.penaltyDeath().build());
				Log.d("ccc", "android.os.Build.MODEL:"
						 + Build.MODEL);
				// deviceModel keeps its "" default if anything in this block throws.
				deviceModel = Build.MODEL;
			} catch (Exception e1) {

			}

			// 配置和版本信息在后台读取, 不让界面等网络; 更新对话框和提示回到界面线程
			new Thread() {
				@Override
				public void run() {
					// Runs off the UI thread because every fetchText call blocks for up to ten
					// seconds.
					GameConfig.huiyuanRate = fetchHuiyuanRate();
					GameConfig.endCloseWidth = fetchEndCloseWidth();

					try {
						String versionid = fetchText("http://game-config.example/da/versionid.txt");
						Log.d("ccc", "versionid=" + versionid);
						String versionstring = fetchText("http://game-config.example/da/versionstring.txt");
						Log.d("ccc", "versionString=" + versionstring);
						// An empty versionid means the fetch failed, so no update is offered.
						if (!versionid.equals("")) {
							// The text is trimmed before parsing; non-numeric text throws
							// NumberFormatException, which lands in the outer catch and shows the
							// failure toast.
							if (Integer.valueOf(versionid.trim()) > GameConfig.versionId) {
								String versionUrl = fetchText("http://game-config.example/da/versionurl.txt");
								Log.d("ccc", "versionurl=" + versionUrl);
								if (!versionUrl.equals("")) {
									GameConfig.loginManager.updateUrl = versionUrl;
									Log.d("ccc", "LoginActivity.updateVersion");
									// Dialogs must be built on the UI thread, so the result is
									// posted back.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// By the time the fetch ends the activity may be
											// finishing, and showing a dialog on its window would
											// fail.
											if (isFinishing()) {
												return;
											}
											AlertDialog.Builder builder = new AlertDialog.Builder(
													LoginActivity.this);
											builder.setMessage(versionstring);
											builder.setPositiveButton("马上更新",
													new UpdateDialogListener(LoginActivity.this));
											builder.setNegativeButton("残忍拒绝",
													new LoginDismissListener(LoginActivity.this));
											AlertDialog updateDialog = builder.create();
											updateDialog.show();
										}
									});
								}
							}
						}
					} catch (Exception e1) {
						// Any failure in the version check is reported on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast("有新版本更新,但更新失败,请联系QQ群网管!");
							}
						});
					}
				}
			}.start();

			// If a reconnect is already running, nothing more is started here.
			if (!GameConfig.connection.connecting) {
				// An open, connected session allows an immediate autoLogin; otherwise a
				// ReconnectTask starts on its own thread.
				if (GameConfig.connection.session != null && GameConfig.connection.session.isConnected()) {
					autoLogin();
					Log.d("ccc", "this.sessionOpened();");
				} else {
					ReconnectTask reconnectTask = new ReconnectTask();
					new Thread(reconnectTask).start();
					Log.d("ccc", "LoginGame cslayer = new LoginGame();");
				}
			} else {
				Log.d("ccc", "正在跑重连线程");
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ccc", "创建失败");
		}
	}

	String deviceModel = "";

	/**
	 * Id 0 builds the download progress dialog and keeps it in progressDialog; every other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int pId) {
		Dialog dialog = null;
		switch (pId) {
		case 0:
			// Horizontal style and setCancelable(false) keep the bar up until the download handler
			// closes it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在下载最新版本，请稍等...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.show();
			dialog = progressDialog;
			break;
		}
		return dialog;
	}

	/**
	 * Download state shared by downloadApk and downloadHandler.
	 */
	int contentLength;
	InputStream downloadInput;
	URLConnection downloadConnection;
	ProgressDialog progressDialog = null;
	OutputStream downloadOutput;

	/**
	 * Releases the player, tells the Youmi offers manager the app is exiting, and recycles the
	 * avatar bitmap.
	 */
	@Override
	protected void onDestroy() {
		try {
			mp.release();
			mp.stop();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}
		net.youmi.android.offers.OffersManager.getInstance(
				LoginActivity.this).onAppExit();
		if (avatarBitmap != null) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}

		// Clears the shared pointer only if it still refers to this activity, so a newer
		// registered screen is left alone.
		if (LoginActivity.this.equals(GameConfig.connection.current)) {
			GameConfig.connection.current = null;
		}
		super.onDestroy();
		Log.d("ccc", "LoginActivity.onDestroy");

	}

	/**
	 * D-pad keys are consumed; Back logs out and ends the process.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		switch (pKeyCode) {
		// Returning true swallows these keys so focus does not move on this screen.
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return true;
		case KeyEvent.KEYCODE_BACK: {
			Log.d("ccc", "==============1");
			LoginManager manager = GameConfig.loginManager;
			Amessage exitMessage = new Amessage();
			// The exit request carries operation_type 23 and the stored playMac.
			exitMessage.operation_type = 23;
			exitMessage.play_mac = manager.playMac;
			manager.sendMessage(exitMessage);
			// Clearing both flags before closing tells the reconnect logic not to start again.
			GameConfig.connection.connecting = false;
			GameConfig.connection.active = false;
			try {
				if (GameConfig.connection.reconnectThread != null) {
					GameConfig.connection.reconnectThread.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("ccc", "重连线程停止异常！");
			}
			// The session and connector are each closed only if present.
			if (GameConfig.connection.session != null) {
				GameConfig.connection.session.close(true);
			}
			if (GameConfig.connection.connector != null) {
				GameConfig.connection.connector.dispose();
			}
			finish();
			Log.d("ccc", "==============7");
			System.exit(0);
			Log.d("ccc", "------------------finish6");
			return false;
		}
		default:
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	/**
	 * Pauses music and clears the shared resumed flag that onResume sets.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			mp.pause();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}
		GameConfig.connection.resumed = false;
		Log.d("ccc", "LoginActivity.onPause");

	}

	/**
	 * Runs when the user comes back, for example from an offer wall, and registers this activity
	 * again as the connection target.
	 */
	@Override
	protected void onRestart() {
		Log.d("ccc", "LoginActivity --->onRestart ");
		super.onRestart();
		GameConfig.connection.current = LoginActivity.this;
		// Positive Baidu and Youmi balances are each reported to the server through sendResult,
		// tagged with the type that onPointsAwarded later matches by suffix.
		int points = OffersManager
				.getPoints(LoginActivity.this);
		Log.d("ccc", "百度现在总积分: " + points);
		if (points > 0) {
			GameConfig.loginManager.sendResult(points, "baidu");
		}
		points = PointsManager
				.getInstance(LoginActivity.this).queryPoints();
		Log.d("ccc", "有米现在总积分: " + points);
		if (points > 0) {
			GameConfig.loginManager.sendResult(points, "youmi");
		}
		// Music resumes only when the setting is on, matching onCreate.
		if (GameConfig.loginManager.musicOn) {
			mp.start();
		}
		// A connect request is sent on every restart.
		GameConfig.loginManager.sendConnectRequest();
	}

	@Override
	protected void onResume() {
		Log.d("ccc", "LoginActivity --->onResume");
		super.onResume();
		// Marks the screen as in the foreground for code that reads GameConfig.connection.resumed.
		GameConfig.connection.resumed = true;
	}

	@Override
	protected void onStart() {
		Log.d("ccc", "LoginActivity --->onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d("ccc", "LoginActivity --->onStop");
		super.onStop();
	}

}
