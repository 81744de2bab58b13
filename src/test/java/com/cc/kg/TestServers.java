package com.cc.kg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cc.card.manage.GameConfig;
import com.cc.card.manage.LoginManager;
import com.cc.kg.mina.MinaClientHandler;
import com.cc.stub.ConfigServerStub;
import com.cc.stub.GameServerStub;

import java.util.function.BooleanSupplier;

import org.apache.mina.core.session.IoSession;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host set-up for the tests and the start: the stand-in servers on this machine, the app's server
 * setting and the JVM's http proxy pointed at them, and media info for MediaPlayer.create.
 */
public final class TestServers {
	public static GameServerStub game;
	public static ConfigServerStub config;

	private TestServers() {
	}

	/** Starts both stand-ins once per sandbox; safe to call before every test. */
	public static synchronized void start() {
		// Set on every call, not only the first, so MediaPlayer.create in each test has media info
		// to return.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		if (game == null) {
			game = new GameServerStub();
			config = new ConfigServerStub();
			GameConfig.serverInfo.host = "127.0.0.1";
			// The game server binds a free port and returns it; the app connects there.
			GameConfig.serverInfo.port = game.start(0);
			// The app's http requests go through the JVM proxy to the config server, so their URLs
			// keep their own hosts.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(config.start(0)));
		}
	}

	/**
	 * GameConfig is static and outlives a test, app files do not: starts the stand-ins, lets a running
	 * ReconnectTask end, drops the link without a reconnect and starts a new LoginManager, so the
	 * test's LoginActivity connects and logs in anew.
	 */
	public static void reset() {
		start();
		MinaClientHandler c = GameConfig.connection;
		// Waits for any connect attempt to end, so it cannot set a fresh session after this
		// teardown.
		waitFor(() -> !c.connecting);
		c.active = false;
		c.current = null;
		IoSession s = c.session;
		c.session = null;
		if (s != null) {
			// active and current are cleared before closing, so the close starts no reconnect.
			s.closeOnFlush().awaitUninterruptibly();
		}
		GameConfig.loginManager = new LoginManager();
	}

	/** Waits up to 10 s for cond, running what the network posted to the main looper meanwhile. */
	public static boolean waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Network callbacks post to the main looper, so it is drained before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Interruption ends the wait with false and clears the interrupt flag, unlike
				// idle(), which restores it.
				return false;
			}
		}
	}

	/** Gives the network a moment, then runs what it posted. */
	public static void idle() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
