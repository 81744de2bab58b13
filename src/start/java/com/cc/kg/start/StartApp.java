package com.cc.kg.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.card.manage.GameConfig;
import com.cc.kg.TestServers;
import com.cc.kg.ui.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts the app. Starts the stand-in servers, opens the real LoginActivity,
 * lets it connect, prints what the screen shows and writes target/start-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServers.start();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A link that is not up within 10 s does not fail the run; the output reports NOT
		// connected instead.
		boolean connected = TestServers.waitFor(() -> GameConfig.connection.session != null
				&& GameConfig.connection.session.isConnected());
		// Lets answers that arrive after connecting reach the screen before its texts are printed.
		TestServers.idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ccc")) {
			System.out.println("log: " + item.msg);
		}
		System.out.println("game server " + GameConfig.serverInfo.host + ":" + GameConfig.serverInfo.port
				+ (connected ? " connected" : " NOT connected"));
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// createBitmap throws on a zero width or height, so this needs the window laid out by
		// setup() at the configured 800x480 dp.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/start-login.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Depth-first walk that prints every non-empty text; a view that is not VISIBLE hides its
	 * whole subtree.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("screen: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
