package com.cc.kg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.card.manage.GameConfig;
import com.cc.card.manage.LoginManager;
import com.cc.kg.R;
import com.cc.kg.TestServers;
import com.cc.kg.b.PlayChooser;
import com.cc.kg.mina.Amessage;
import com.cc.kg.pai.PKPlayer;
import com.cc.kg.pai.PuKe;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game table, entered from LoginActivity's quick game, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableTest {
	final LoginManager m = GameConfig.loginManager;
	ActivityController<LoginActivity> home;
	ActivityController<ClientActivity> table;

	@After
	public void leaveRoom() {
		// aLostLinkIsReconnected... turns reconnection off; the flag is static, so it is set back
		// here for the next test.
		GameConfig.connection.reconnectEnabled = true;
		if (table != null) {
			table.get().exitRoom();
			TestServers.idle();
			table.pause().stop().destroy();
		}
	}

	/** Guest login on LoginActivity's login choice, then the quick game's table. */
	ClientActivity enter() {
		TestServers.start();
		home = Robolectric.buildActivity(LoginActivity.class).setup();
		// The guest login replaces the player object, so a changed reference shows that its answer
		// arrived.
		PKPlayer before = m.player;
		// The guest button is pressed only once the link is connected and the login choice shows.
		assertTrue(TestServers.waitFor(() -> !GameConfig.connection.connecting && GameConfig.connection.session != null
				&& GameConfig.connection.session.isConnected() && home.get().loginChoicePanel.getVisibility() == View.VISIBLE));
		home.get().guestButton.performClick();
		assertTrue(TestServers.waitFor(() -> m.player != before));
		return join();
	}

	ClientActivity join() {
		LoginActivity login = home.get();
		// Drains the activities started so far, so the peek below sees only the one the quick game
		// starts.
		while (shadowOf(login).getNextStartedActivity() != null) {
		}
		login.findViewById(R.id.autologin_button).performClick();
		assertTrue(TestServers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
		Intent in = shadowOf(login).getNextStartedActivity();
		// Stopped, as when the table covers it; restart().resume() later needs a stopped activity.
		home.pause().stop();
		table = Robolectric.buildActivity(ClientActivity.class, in).setup();
		return table.get();
	}

	/** Robots in the empty seats, ready, the deal; the player chooses the trump only with an A in
	 * hand (else a robot does), so without one the player leaves and plays in a new room. */
	ClientActivity deal() {
		ClientActivity t = enter();
		// Ten rooms at most: after the tenth deal the hand is returned whether or not it holds an
		// A.
		for (int tries = 0;; tries++) {
			for (Button robot : new Button[] { t.seatHint0, t.seatHint1, t.seatHint2, t.seatHint3 }) {
				if (robot.getVisibility() == View.VISIBLE) {
					robot.performClick();
				}
			}
			// Five clients: the player and a robot in each of the four other seats.
			assertTrue(TestServers.waitFor(() -> m.clients.size() == 5));
			// Cleared so the wait sees the new deal and not a hand left from an earlier one.
			m.myCards.clear();
			t.readyButton.performClick();
			assertTrue(TestServers.waitFor(() -> m.myCards.size() == 21));
			// An empty myATypes means no A was dealt to the player.
			if (!m.myATypes.equals("") || tries == 9) {
				return t;
			}
			// The servers idle so the leave is handled before the next quick game. That game then
			// seats the player with fresh robots and a new deal.
			t.exitRoom();
			table.pause().stop().destroy();
			home.restart().resume();
			TestServers.idle();
			t = join();
		}
	}

	/** The deal and a held A's suit chosen as trump: the player leads. */
	ClientActivity trump() {
		// Picks the first held suit in the order cao, fang, hei, hong.
		ClientActivity t = deal();
		(m.caoCount > 0 ? t.caoView : m.fangCount > 0 ? t.fangView : m.heiCount > 0 ? t.heiView : t.hongView).performClick();
		// The suit panel hides and the play button shows: the player leads.
		assertTrue(TestServers.waitFor(() -> t.aceSelectPanel.getVisibility() == View.INVISIBLE
				&& t.playButton.getVisibility() == View.VISIBLE));
		return t;
	}

	static String line(Activity a, int seat, int line) {
		// Row `line` of a seat's info column: row 0 holds the name, 3 the last play, 4 the
		// countdown.
		return ((TextView) ((LinearLayout) a.findViewById(seat)).getChildAt(line)).getText().toString();
	}

	static Bitmap bitmap(View v) {
		// Holds only for a BitmapDrawable background; the tests compare this bitmap by identity
		// with the activity's fields.
		return ((BitmapDrawable) v.getBackground()).getBitmap();
	}

	static boolean raised(Activity a, int card) {
		// A card counts as raised when its bottom margin is 15.
		return ((RelativeLayout.LayoutParams) a.findViewById(card).getLayoutParams()).bottomMargin == 15;
	}

	static void touch(View v, int action, float x) {
		// Down and event times are 0 and y is fixed at 10; only the action and x vary.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	/** A dialog button; its listener runs from the main looper. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work the click posted, so its effects are there for the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity a, int card) {
		touch(a.findViewById(card), MotionEvent.ACTION_DOWN, 5);
		touch(a.findViewById(card), MotionEvent.ACTION_UP, 5);
	}

	@Test
	public void roomShowsItsPlayersTakesAndKicksRobotsAndRemembersMusicAndSound() {
		ClientActivity t = enter();
		assertEquals("siren", t.getIntent().getStringExtra("game_type"));
		assertSame(t, GameConfig.connection.current);
		assertEquals(m.player.getNAME(), line(t, R.id.table_me, 0));
		assertEquals(View.VISIBLE, t.readyButton.getVisibility());
		assertEquals(View.VISIBLE, t.seatHint0.getVisibility());

		t.seatHint0.performClick();
		// Seat 0's robot gets view id 300 (seat * 10000 + 300); its row 0 starts with the robot's
		// name.
		assertTrue(TestServers.waitFor(() -> t.findViewById(300) != null));
		assertTrue(line(t, 300, 0).startsWith("机器人"));
		assertEquals(View.GONE, t.seatHint0.getVisibility());
		// rplay0 opens seat 0's player panel, whose rack0 button kicks the robot.
		t.findViewById(R.id.rplay0).performClick();
		assertEquals(View.VISIBLE, t.playerLayout0.getVisibility());
		t.findViewById(R.id.rack0_button).performClick();
		assertTrue(TestServers.waitFor(() -> t.findViewById(300) == null));
		assertEquals(View.VISIBLE, t.seatHint0.getVisibility());
		assertEquals(1, m.clients.size());

		t.musicView.performClick();
		assertTrue(m.musicOn && t.musicPlayer.isPlaying());
		assertSame(t.musicOnBitmap, bitmap(t.musicView));
		// Each switch is written at once to a file the login screen reads back, "yes" or "no".
		assertEquals("yes", home.get().readFile("music.txt"));
		t.musicView.performClick();
		assertFalse(m.musicOn || t.musicPlayer.isPlaying());
		assertSame(t.musicOffBitmap, bitmap(t.musicView));
		assertEquals("no", home.get().readFile("music.txt"));
		t.soundView.performClick();
		assertTrue(m.soundOn);
		assertSame(t.soundOnBitmap, bitmap(t.soundView));
		assertEquals("yes", home.get().readFile("sheng.txt"));
		t.soundView.performClick();
		assertFalse(m.soundOn);
		assertEquals("no", home.get().readFile("sheng.txt"));
	}

	@Test
	public void readyDealsASortedHandOnlyAHeldAceChoosesTheTrumpAndTheCountdownRuns() {
		ClientActivity t = deal();
		int n = m.myCards.size();
		assertEquals(21, n);
		// The hand's cards take view ids 0 to n-1 in hand order, sorted by value; no id above that
		// exists.
		for (int i = 0; i < n; i++) {
			assertNotNull(t.findViewById(i));
			assertTrue(i == 0 || m.myCards.get(i - 1).value <= m.myCards.get(i).value);
		}
		assertNull(t.findViewById(n));
		for (int seat = 0; seat < 4; seat++) {
			// Seats 0 to 3 hold the robots; the player's own column is table_me.
			assertTrue(line(t, seat * 10000 + 300, 0).startsWith("机器人"));
		}
		assertEquals("请选择大A", t.statusText.getText().toString());
		assertTrue(TestServers.waitFor(() -> line(t, R.id.table_me, 4).startsWith("倒计时")));

		String[] suits = { "cao", "fang", "hei", "hong" };
		Button[] views = { t.caoView, t.fangView, t.heiView, t.hongView };
		int[] counts = { m.caoCount, m.fangCount, m.heiCount, m.hongCount };
		Bitmap[] used = { t.caoUsedBitmap, t.fangUsedBitmap, t.heiUsedBitmap, t.hongUsedBitmap };
		int held = -1;
		for (int k = 0; k < 4; k++) {
			// Counts the suit's name in myATypes: "hei,hei" gives (7 - 1) / 3 = 2 for hei.
			assertEquals((m.myATypes.length() - m.myATypes.replace(suits[k], "").length()) / suits[k].length(), counts[k]);
			// A suit that is not held shows as used, and its click only opens propLayout.
			if (counts[k] == 0) {
				assertSame(used[k], bitmap(views[k]));
				views[k].performClick();
				assertEquals(View.VISIBLE, t.propLayout.getVisibility());
			} else {
				held = k;
			}
		}
		// Lets any request from those clicks reach the server, so the empty playType shows that
		// none set a trump.
		TestServers.idle();
		assertEquals("", m.playType);
		views[held].performClick();
		assertSame(used[held], bitmap(views[held]));
		assertEquals(View.INVISIBLE, t.propLayout.getVisibility());
		assertTrue(TestServers.waitFor(() -> t.aceSelectPanel.getVisibility() == View.INVISIBLE));
		assertEquals(suits[held], m.playType);
		assertSame(t.playingBackground, bitmap(t.tableBackground));
		assertEquals(View.VISIBLE, t.playButton.getVisibility());

		assertTrue(TestServers.waitFor(() -> line(t, R.id.table_me, 4).startsWith("倒计时")));
		// A countdown of 1 runs out, clears the timer and empties row 4.
		t.startCountdown(m.gameId, 1);
		assertTrue(TestServers.waitFor(() -> t.countdownTimer == null));
		assertEquals("", line(t, R.id.table_me, 4));
	}

	@Test
	public void cardsRiseByTapAndDragAndHintAndLowerAllSetThem() {
		ClientActivity t = trump();
		int n = m.myCards.size();
		tap(t, 0);
		assertTrue(raised(t, 0));
		tap(t, 0);
		assertFalse(raised(t, 0));
		// card 5 pressed and dragged right over cards 4 and 3 (card 0 lies rightmost)
		View five = t.findViewById(5);
		touch(five, MotionEvent.ACTION_DOWN, 5);
		touch(five, MotionEvent.ACTION_MOVE, t.cardSpacing * 1.5f);
		touch(five, MotionEvent.ACTION_MOVE, t.cardSpacing * 2.5f);
		touch(five, MotionEvent.ACTION_UP, t.cardSpacing * 2.5f);
		for (int i = 0; i < n; i++) {
			assertEquals(i >= 3 && i <= 5, raised(t, i));
		}
		t.findViewById(R.id.table_lower_button).performClick();
		for (int i = 0; i < n; i++) {
			assertFalse(raised(t, i));
		}
		t.hintButton.performClick();
		// Commas on both sides, so an id such as 1 does not match inside 11.
		String hint = "," + new PlayChooser(m.playType, m.myCards, m.lastPlayedCards, m.nowType).chooseCardIds() + ",";
		// ",n," is the chooser's answer when nothing can be played; the leader must get a set.
		assertFalse(hint.equals(",n,"));
		for (int i = 0; i < n; i++) {
			assertEquals(hint.contains("," + m.myCards.get(i).getId() + ","), raised(t, i));
		}
	}

	@Test
	public void aLegalSetIsPlayedRobotsPassAnIllegalOneIsRefusedAndAPassGoesRound() throws Exception {
		ClientActivity t = trump();
		int n = m.myCards.size();
		// Takes the first card worth at least two more than card 0. The test expects that pair to
		// be refused by the client with a toast, leaving the play button shown.
		int far = 1;
		while (m.myCards.get(far).value < m.myCards.get(0).value + 2) {
			far++;
		}
		tap(t, 0);
		tap(t, far);
		t.playButton.performClick();
		assertEquals("不符合规则，请重新出牌", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, t.playButton.getVisibility());

		// Lowers `far` again, so card 0 is played alone.
		tap(t, far);
		PuKe low = m.myCards.get(0);
		t.playButton.performClick();
		assertEquals(View.INVISIBLE, t.playButton.getVisibility());
		// The robots all pass and the turn comes back to the player.
		assertTrue(TestServers.waitFor(() -> m.goPlayNo == m.gameId && t.playButton.getVisibility() == View.VISIBLE));
		assertEquals(n - 1, m.myCards.size());
		assertFalse(m.myCards.contains(low));
		// The remaining cards are renumbered 0 to n-2.
		assertNull(t.findViewById(n - 1));
		RelativeLayout played = (RelativeLayout) t.findViewById(R.id.table_played);
		assertEquals(1, played.getChildCount());
		// The played area's tag lists the played ids, each followed by a comma.
		assertEquals(low.getId() + ",", played.getTag());
		for (int seat = 0; seat < 4; seat++) {
			assertEquals("不出", line(t, seat * 10000 + 300, 3));
		}
		// -1: after a round of passes the player leads freely.
		assertEquals(-1, m.nowType);
		shot(t, "target/table-game.png");

		// A pass on a free lead still goes round the robots and back to the player, with the hand
		// unchanged.
		t.passButton.performClick();
		assertEquals(View.INVISIBLE, t.playButton.getVisibility());
		assertTrue(TestServers.waitFor(() -> t.playButton.getVisibility() == View.VISIBLE));
		assertEquals("不出", line(t, R.id.table_me, 3));
		assertEquals(n - 1, m.myCards.size());

		// a turn message without its cards field still starts the next player's countdown
		t.resetTimer();
		Amessage turn = new Amessage();
		turn.operation_type = 5;
		// Any seat but the player's: the second client when the first one is the player.
		turn.nowplay_no = m.clients.get(m.clients.get(0).game_id == m.gameId ? 1 : 0).game_id;
		turn.goplay_no = m.gameId;
		turn.nowpuke = null;
		turn.my_room.clients = m.clients;
		// Handed to the connection as if it came from the server; the main looper then runs the UI
		// work it posts.
		GameConfig.connection.messageReceived(GameConfig.connection.session, turn);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(t.countdownTimer);
	}

	/** Writes what the screen shows, for one look at the table during a game. */
	static void shot(Activity a, String file) throws Exception {
		View root = a.getWindow().getDecorView();
		// Measured and laid out at the window's own size before drawing, so the picture matches
		// the screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The path must name a folder, as target/ does; otherwise getParentFile gives null.
		new File(file).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void autoPlaySwitchesAndPlaysTheGameOutThenTheResultPanelShowsAndCloses() {
		ClientActivity t = trump();
		// Turning auto-play on hides the play button; rpc_button2 turns it off again.
		t.pcView.performClick();
		assertTrue(m.player.isPC);
		assertSame(t.pcOnBitmap, bitmap(t.pcView));
		assertEquals(View.INVISIBLE, t.playButton.getVisibility());
		t.findViewById(R.id.rpc_button2).performClick();
		assertFalse(m.player.isPC);
		assertSame(t.pcOffBitmap, bitmap(t.pcView));
		assertEquals(View.INVISIBLE, t.pcHint.getVisibility());

		// the stand-in played the hand out while auto-play was on: the player won
		assertTrue(TestServers.waitFor(() -> t.resultLayout.getVisibility() == View.VISIBLE));
		String result = ((TextView) t.findViewById(R.id.table_result_text)).getText().toString();
		assertTrue(result, result.startsWith("恭喜你赢了") && result.contains(m.player.getNAME()));
		// The client ends the game with no cards left and auto-play off.
		assertTrue(m.myCards.isEmpty() && !m.isGame && !m.player.isPC);
		assertEquals(0, ((RelativeLayout) t.findViewById(R.id.table_hand)).getChildCount());
		assertEquals(View.VISIBLE, t.readyButton.getVisibility());
		assertSame(t.idleBackground, bitmap(t.tableBackground));

		// Leaving while the result panel shows is refused with a toast; once the panel is closed,
		// the same button finishes the table.
		t.findViewById(R.id.rparty_button).performClick();
		assertEquals("请关闭游戏结果后，退出游戏", ShadowToast.getTextOfLatestToast());
		assertFalse(t.isFinishing());
		t.findViewById(R.id.table_result_close).performClick();
		assertEquals(View.INVISIBLE, t.resultLayout.getVisibility());
		t.findViewById(R.id.rparty_button).performClick();
		assertTrue(t.isFinishing());
	}

	@Test
	public void leavingDuringAGameAsksFirstThenGoesBackToLogin() {
		ClientActivity t = deal();
		t.findViewById(R.id.rparty_button).performClick();
		// No keeps the table; yes finishes it and starts LoginActivity.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(t.isFinishing());
		t.findViewById(R.id.rparty_button).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(t.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		// left: logging in again brings no running game back
		TestServers.idle();
		home.restart().resume();
		TestServers.idle();
		assertNull(shadowOf(home.get()).getNextStartedActivity());
	}

	@Test
	public void chatSendsItsTextAndOnlyAMemberSetsTheRoomPassword() {
		ClientActivity t = enter();
		// Counted, so the test can show that the empty send below adds no toast.
		int toasts = ShadowToast.shownToastCount();
		t.findViewById(R.id.rchat_button).performClick();
		assertEquals(View.VISIBLE, t.chatLayout.getVisibility());
		t.findViewById(R.id.rchat_button_ok).performClick();
		assertEquals(View.INVISIBLE, t.chatLayout.getVisibility());
		TestServers.idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		t.findViewById(R.id.rchat_button).performClick();
		t.chatInput.setText("大家好");
		t.findViewById(R.id.rchat_button_ok).performClick();
		assertEquals("", t.chatInput.getText().toString());
		// The server sends the text back as "name:text", and it is shown as a toast.
		assertTrue(TestServers.waitFor(() -> (m.player.getNAME() + ":大家好").equals(ShadowToast.getTextOfLatestToast())));

		t.findViewById(R.id.rsecond_button).performClick();
		assertEquals("会员才能设置房间密码!", ShadowToast.getTextOfLatestToast());
		m.player.setHUIYUAN(1);// a member, as the membership purchase makes one
		t.findViewById(R.id.rsecond_button).performClick();
		assertTrue(TestServers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("", t.chatInput.getText().toString());
		// The dialog takes its password from chatInput.
		t.chatInput.setText("1234");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(TestServers.waitFor(() -> "成功设置密码为1234".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aLostLinkIsReconnectedByItsButtonAndARunningGameComesBack() {
		ClientActivity t = trump();
		int n = m.myCards.size();
		View reconnect = t.findViewById(R.id.table_reconnect_button);
		assertEquals(View.INVISIBLE, reconnect.getVisibility());
		tap(t, 0);
		GameConfig.connection.reconnectEnabled = false;// only the button reconnects
		// Drops the link at once; with reconnection off, only the table's button brings it back.
		GameConfig.connection.session.closeNow();
		assertTrue(TestServers.waitFor(() -> reconnect.getVisibility() == View.VISIBLE));
		assertEquals(1, t.reconnectCount);
		reconnect.performClick();
		// logged in again, the server answers 13 and the table is drawn anew
		assertTrue(TestServers.waitFor(() -> reconnect.getVisibility() == View.INVISIBLE && !raised(t, 0)));
		assertEquals(n, m.myCards.size());
		assertEquals(View.VISIBLE, t.playButton.getVisibility());

		// the table closed; the app started again comes back into the game ("siren_r")
		table.pause().stop().destroy();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(TestServers.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
		Intent in = shadowOf(again).getNextStartedActivity();
		assertEquals("siren_r", in.getStringExtra("game_type"));
		table = Robolectric.buildActivity(ClientActivity.class, in).setup();
		ClientActivity back = table.get();
		// The hand comes back as views 0 to n-1, with the robots in seats 0 to 3, the trump chosen
		// and the player to play.
		assertNotNull(back.findViewById(n - 1));
		assertNull(back.findViewById(n));
		for (int seat = 0; seat < 4; seat++) {
			assertNotNull(back.findViewById(seat * 10000 + 300));
		}
		assertEquals(View.INVISIBLE, back.aceSelectPanel.getVisibility());
		assertEquals(View.VISIBLE, back.playButton.getVisibility());
		assertSame(back.playingBackground, bitmap(back.tableBackground));
	}
}
