package com.cc.kg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.kg.R;
import com.cc.card.manage.GameConfig;
import com.cc.card.manage.GameRoomMg;
import com.cc.card.manage.LoginManager;
import com.cc.kg.mina.Amessage;
import com.cc.kg.pai.PKPlayer;
import com.cc.kg.pai.PuKe;

import java.util.Collections;
import java.util.Timer;
import java.util.Vector;

/**
 * 游戏桌面：房间里的座位、手牌、桌上的出牌和出牌按钮。显示时它是接收服务器消息的
 * HandlerHost，ClientMessageHandler 通过它画出消息，GameButtonListener 和 ItemTouchListener
 * 操作它的视图。
 */
public class ClientActivity extends Activity implements HandlerHost {
	// Seat containers, detail panels and robot buttons of the other players, by offset from the own
	// seat (getSeatOffset); the player's view inside a container has the id offset * 10000 + 300.
	private static final int[] SEATS = { R.id.rplay0, R.id.rplayer1, R.id.rplayer2, R.id.rplayer3 };
	/**
	 * Indexed by the same seat offset as SEATS.
	 */
	private static final int[] SEAT_HINTS = { R.id.rplayer0_button, R.id.rplayer1_button, R.id.rplayer2_button, R.id.rplayer3_button };
	private static final int[] SEAT_PANELS = { R.id.rplayer0lay, R.id.rplayer1lay, R.id.rplayer2lay, R.id.rplayer3lay };
	// the suits of the four suit buttons (caoView, fangView, heiView, hongView)
	private static final String[] SUITS = { "cao", "fang", "hei", "hong" };

	public View tableBackground = null;
	public Bitmap idleBackground = null;
	public Bitmap playingBackground = null;
	public TextView statusText = null;
	public Button readyButton = null;
	public TextView hintView = null;
	public Button playButton = null;
	public Button passButton = null;
	public Button hintButton = null;
	public LinearLayout aceSelectPanel = null;
	public LinearLayout propLayout = null;
	public Button caoView = null;
	public Button fangView = null;
	public Button heiView = null;
	public Button hongView = null;
	public Bitmap caoUsedBitmap = null;
	public Bitmap fangUsedBitmap = null;
	public Bitmap heiUsedBitmap = null;
	public Bitmap hongUsedBitmap = null;
	public LinearLayout resultLayout = null;
	public LinearLayout chatLayout = null;
	public EditText chatInput = null;
	public Button musicView = null;
	public Bitmap musicOnBitmap = null;
	public Bitmap musicOffBitmap = null;
	public Button soundView = null;
	public Bitmap soundOnBitmap = null;
	public Bitmap soundOffBitmap = null;
	public Button pcView = null;
	public Bitmap pcOnBitmap = null;
	public Bitmap pcOffBitmap = null;
	public LinearLayout pcHint = null;
	public LinearLayout playerLayout0 = null;
	public LinearLayout playerLayout1 = null;
	public LinearLayout playerLayout2 = null;
	public LinearLayout playerLayout3 = null;
	public Button seatHint0 = null;
	public Button seatHint1 = null;
	public Button seatHint2 = null;
	public Button seatHint3 = null;
	AssetManager assetManager;
	public boolean sortedFlag = false;// 正在获取房间密码
	public int reconnectCount = 0;// 断线次数，大于0时才能重新连接
	public int lastPosition = -1;// 拖动经过的最后一张牌
	public int touchedPosition = -1;// 按下的牌
	public int dragDirection = 0;// 拖动方向
	/**
	 * Recomputed in pixels by refreshMyCards; the 36 here holds only before the first hand is
	 * drawn.
	 */
	public int cardSpacing = 36;// 手牌间距(像素)

	public Handler handler = new ClientMessageHandler(this);// 处理网络数据
	Timer countdownTimer = null;
	/**
	 * Kept after resetTimer, which clears this seat's clock line.
	 */
	int countdownSeat = -1;// 倒计时显示在谁的座位
	MediaPlayer musicPlayer = null;
	ToneGenerator toneGenerator = null;

	// 倒计时：CountdownTask 每秒发 what 1，arg1 为剩余秒数，到 0 停止
	public Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Timer.cancel does not stop a tick already running, so a tick can still arrive after
			// resetTimer; the null check drops it.
			if (msg.what == 1 && countdownTimer != null) {
				if (msg.arg1 > 0) {
					TextView clock = seatLine(countdownSeat, 4);
					if (clock != null) {
						clock.setText("倒计时 " + msg.arg1);
					}
				} else {
					// arg1 0 ends the countdown and clears the clock line.
					resetTimer();
				}
			}
		}
	};

	@Override
	public final Handler getHandler() {
		return handler;
	}

	@Override
	public final void showStatus(final int pStatus) {
		// Any other status shows nothing.
		if (pStatus == 2) {
			showMessage("连接中断,请退出游戏重新登陆!");
		} else if (pStatus == 1) {
			showMessage("网络异常,请重试!");
		}
	}

	public final void showMessage(final String pMessageStr) {
		Toast t = Toast.makeText(this, pMessageStr, Toast.LENGTH_LONG);
		t.show();
	}

	/** 写入 LoginActivity 读取的设置文件 (music.txt, sheng.txt) */
	public final void writeFileText(final String pFileName, final String pMessage) {
		GameConfig.loginManager.activity.writeFile(pFileName, pMessage);
	}

	/** 连接状态：0 已连接，其它为断开，显示重新连接按钮 */
	public final void showConnectionState(int state) {
		findViewById(R.id.table_reconnect_button).setVisibility(state == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	public final void handleConnectionLost() {
		// Counts every loss on this screen, before the timer and button are reset.
		reconnectCount++;
		resetTimer();
		showConnectionState(1);
		showMessage("与服务器的连接已断开,请点击“重新连接”");
	}

	public final void startMusic() {
		// The flag lives in loginManager, so onResume restarts the music after a pause.
		GameConfig.loginManager.musicOn = true;
		if (musicPlayer == null) {
			musicPlayer = MediaPlayer.create(this, R.raw.ddz);
			musicPlayer.setLooping(true);
		}
		musicPlayer.start();
	}

	public final void stopMusic() {
		GameConfig.loginManager.musicOn = false;
		if (musicPlayer != null) {
			// Paused, not released, so the next start goes on from the same place.
			musicPlayer.pause();
		}
	}

	// 音效开着(soundOn)时才响；没有声音设备时 toneGenerator 为 null
	public final void playCardSound(int kind) {
		if (GameConfig.loginManager.soundOn && toneGenerator != null) {
			// kind 2 plays the ack tone, any other kind a beep, for 150 ms.
			toneGenerator.startTone(kind == 2 ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_BEEP, 150);
		}
	}

	public final void playPassSound(String sex) {
		if (GameConfig.loginManager.soundOn && toneGenerator != null) {
			toneGenerator.startTone(sex.equals("y") ? ToneGenerator.TONE_PROP_NACK : ToneGenerator.TONE_PROP_PROMPT, 200);
		}
	}

	/** 在 gameId 的座位上倒数 seconds 秒 */
	public final void startCountdown(int gameId, int seconds) {
		// Only one timer runs; the previous seat's clock is cleared first. With delay 0 the first
		// tick fires at once.
		resetTimer();
		countdownSeat = gameId;
		GameConfig.loginManager.timerInt = seconds;
		countdownTimer = new Timer();
		countdownTimer.schedule(new CountdownTask(this), 0, 1000);
	}

	public final void resetTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
			// Drops ticks already queued so no stale second reaches the new seat.
			uiHandler.removeMessages(1);
			TextView clock = seatLine(countdownSeat, 4);
			if (clock != null) {
				clock.setText("");
			}
		}
	}

	/**
	 * One line of a seat: 0 name, 1 coins, 2 aces, 3 status, 4 countdown. The own seat is
	 * table_me; another player's is the view offset * 10000 + 300, null while nobody sits there.
	 */
	private TextView seatLine(int gameId, int line) {
		View seat = gameId == GameConfig.loginManager.gameId ? findViewById(R.id.table_me)
				: findViewById(GameConfig.loginManager.getSeatOffset(gameId) * 10000 + 300);
		// The seat view must be a LinearLayout; getChildAt gives null for a line it lacks.
		return seat == null ? null : (TextView) ((LinearLayout) seat).getChildAt(line);
	}

	/** A card as a plain view: its face and suit in symbols, red for diamonds, hearts and the big joker. */
	private RelativeLayout newCard(PuKe card, float textSize) {
		RelativeLayout view = new RelativeLayout(this);
		view.setBackgroundResource(R.drawable.table_card);
		TextView face = new TextView(this);
		String suit = card.p_type;
		if (card.shupai.getName().equals("wang")) {
			face.setText(suit.equals("da") ? "大\n王" : "小\n王");
		} else {
			// Any suit other than cao, fang or hei shows as hearts.
			face.setText(card.shupai.getName() + "\n" + (suit.equals("cao") ? "♣" : suit.equals("fang") ? "♦" : suit.equals("hei") ? "♠" : "♥"));
		}
		face.setTextColor(suit.equals("fang") || suit.equals("hong") || suit.equals("da") ? Color.RED : Color.BLACK);
		face.setTextSize(textSize);
		face.setTypeface(Typeface.DEFAULT_BOLD);
		face.setPadding(2, 0, 0, 0);
		view.addView(face);
		return view;
	}

	public final void setButtonsVisibility(int visibility) {
		playButton.setVisibility(visibility);
		passButton.setVisibility(visibility);
		hintButton.setVisibility(visibility);
	}

	/** 新一局开始前清空桌面 */
	public final void resetTable() {
		resetTimer();
		resultLayout.setVisibility(View.INVISIBLE);
		((RelativeLayout) findViewById(R.id.table_hand)).removeAllViews();
		clearPlayedCards();
		setButtonsVisibility(View.INVISIBLE);
		// Clears the status line of every client in the room.
		for (int j = 0; j < GameConfig.loginManager.clients.size(); j++) {
			showPlayerStatus(GameConfig.loginManager.clients.get(j).game_id, "");
		}
	}

	/** 发牌后选大A：每种花色能选的次数是手上该花色A的张数(myATypes，如 "cao,hong") */
	public final void initGameViews() {
		LoginManager manager = GameConfig.loginManager;
		Button[] views = { caoView, fangView, heiView, hongView };
		Bitmap[] used = { caoUsedBitmap, fangUsedBitmap, heiUsedBitmap, hongUsedBitmap };
		int[] counts = new int[4];
		// Example "cao,hong,cao" gives cao 2, hong 1. An empty myATypes splits to one "" that
		// matches no suit, so all counts are 0.
		for (String type : manager.myATypes.split(",")) {
			for (int k = 0; k < 4; k++) {
				if (type.equals(SUITS[k])) {
					counts[k]++;
				}
			}
		}
		manager.caoCount = counts[0];
		manager.fangCount = counts[1];
		manager.heiCount = counts[2];
		manager.hongCount = counts[3];
		for (int k = 0; k < 4; k++) {
			if (counts[k] > 0) {
				views[k].setBackgroundResource(R.drawable.table_suit_on);
			} else {
				// A suit with no ace shows the used image.
				views[k].setBackgroundDrawable(new BitmapDrawable(used[k]));
			}
		}
		propLayout.setVisibility(View.VISIBLE);
		aceSelectPanel.setVisibility(View.VISIBLE);
	}

	public final void clearPlayedCards() {
		RelativeLayout table = (RelativeLayout) findViewById(R.id.table_played);
		table.removeAllViews();
		// With the tag null, the next showPlayedCards never takes its cards for a repeat.
		table.setTag(null);
		((TextView) findViewById(R.id.table_played_by)).setText("");
	}

	/** 手牌按大小排好再画：第 i 张的 id 为 i，最小的在最右边最上层，每张露出左边一条 */
	public final void refreshMyCards() {
		Vector<PuKe> cards = GameConfig.loginManager.myCards;
		// Sorts the shared myCards in place, so list index i and view id i agree until the list
		// changes; selectCard relies on that.
		Collections.sort(cards);
		RelativeLayout hand = (RelativeLayout) findViewById(R.id.table_hand);
		hand.removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (56 * density);
		int room = getResources().getDisplayMetrics().widthPixels - (int) (146 * density) - width;
		// At most 36 dp, shrunk so the hand fits in the screen width minus 146 dp and one card.
		// Example: density 2, width 1920 px: card 112, room 1516; 27 cards give 1516 / 26 = 58,
		// under 72.
		cardSpacing = cards.size() > 1 ? Math.min((int) (36 * density), room / (cards.size() - 1)) : (int) (36 * density);
		// Drawn from the largest down, so each smaller card is added later and lies on top; card i
		// sits at (size - 1 - i) * cardSpacing.
		for (int i = cards.size() - 1; i >= 0; i--) {
			RelativeLayout card = newCard(cards.get(i), 16);
			card.setId(i);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (80 * density));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.leftMargin = (cards.size() - 1 - i) * cardSpacing;
			params.bottomMargin = 0;
			card.setOnTouchListener(new ItemTouchListener(this));
			hand.addView(card, params);
		}
	}

	/** 抬起 id 为 cardId 的牌 */
	public final void selectCard(int cardId) {
		// cardId is a card id, not a view id: the view is found by its index in myCards.
		for (int i = 0; i < GameConfig.loginManager.myCards.size(); i++) {
			if (GameConfig.loginManager.myCards.get(i).getId() == cardId) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(i).getLayoutParams();
				// Raised by 15 pixels, not dp.
				params.bottomMargin = 15;
				findViewById(i).setLayoutParams(params);
			}
		}
	}

	public final void showGameControls() {
		readyButton.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		setButtonsVisibility(View.INVISIBLE);
		findViewById(R.id.table_lower_button).setVisibility(View.VISIBLE);
	}

	/** 画出所有座位；游戏外空座位可以加机器人，超出房间人数的座位不显示 */
	public final void refreshPlayerViews() {
		LoginManager manager = GameConfig.loginManager;
		for (int j = 0; j < manager.clients.size(); j++) {
			if (manager.clients.get(j).game_id == manager.gameId) {
				refreshPlayer(manager.clients.get(j));
			} else {
				showPlayer(manager.clients.get(j));
			}
		}
		for (int i = 0; i < 4; i++) {
			// seatCount includes the own seat: with seatCount 3 only containers 0 and 1 are shown.
			findViewById(SEATS[i]).setVisibility(i < manager.seatCount - 1 ? View.VISIBLE : View.INVISIBLE);
			// A seat counts as empty while its player view is not built.
			boolean empty = findViewById(i * 10000 + 300) == null;
			// Robot buttons appear only outside a game.
			findViewById(SEAT_HINTS[i]).setVisibility(!manager.isGame && empty && i < manager.seatCount - 1 ? View.VISIBLE : View.GONE);
		}
	}

	/** 有人坐下：在他的座位上建视图 (id 300, 10300, 20300, 30300) */
	public final void showPlayer(PKPlayer player) {
		int offset = GameConfig.loginManager.getSeatOffset(player.game_id);
		// A negative offset gets no view.
		if (offset < 0) {
			return;
		}
		// Built once per seat; later calls reuse it and only refresh the text.
		if (findViewById(offset * 10000 + 300) == null) {
			LinearLayout seat = new LinearLayout(this);
			seat.setId(offset * 10000 + 300);
			seat.setOrientation(LinearLayout.VERTICAL);
			// Five lines in the order seatLine reads them: name, coins, aces, status, countdown.
			for (int i = 0; i < 5; i++) {
				TextView line = new TextView(this);
				line.setSingleLine(true);
				line.setTextSize(i == 0 ? 15 : 14);
				// ARGB colours: name yellow, countdown light red, the rest white.
				line.setTextColor(i == 0 ? 0xFFFFD600 : i == 4 ? 0xFFFF8A80 : Color.WHITE);
				seat.addView(line);
			}
			((LinearLayout) findViewById(SEATS[offset])).addView(seat);
		}
		findViewById(SEAT_HINTS[offset]).setVisibility(View.GONE);
		refreshPlayer(player);
	}

	public final void refreshPlayer(PKPlayer player) {
		TextView name = seatLine(player.game_id, 0);
		// Nothing is drawn for a seat without a view; past this check the coins line exists too.
		if (name == null) {
			return;
		}
		name.setText(player.getNAME() + (player.isPC ? " [电脑]" : ""));
		seatLine(player.game_id, 1).setText(player.getSCORE() + "金币");
		int offset = GameConfig.loginManager.getSeatOffset(player.game_id);
		if (offset >= 0) {
			LinearLayout panel = (LinearLayout) findViewById(SEAT_PANELS[offset]);
			((TextView) panel.getChildAt(0)).setText("昵称: " + player.getNAME() + "\n金币: " + player.getSCORE()
					+ "\n会员等级: " + player.getHUIYUAN() + (player.isPC ? "\n电脑玩家/托管中" : ""));
		}
	}

	public final void removePlayer(int gameId) {
		int offset = GameConfig.loginManager.getSeatOffset(gameId);
		View seat = findViewById(offset * 10000 + 300);
		if (seat != null) {
			((ViewGroup) seat.getParent()).removeView(seat);
		}
		findViewById(SEAT_PANELS[offset]).setVisibility(View.INVISIBLE);
		// Redrawing shows the robot button of the seat just left.
		refreshPlayerViews();
	}

	public final void showPlayerAces(PKPlayer player) {
		TextView aces = seatLine(player.game_id, 2);
		if (aces != null) {
			aces.setText(player.isA > 0 ? "大A × " + player.isA : "");
		}
	}

	public final void showOwnAces(PKPlayer player) {
		LoginManager manager = GameConfig.loginManager;
		seatLine(player.game_id, 2).setText("我的大A × " + player.isA);
		// 选定的大A花色写在房间信息后面
		String trump = "";
		Button[] views = { caoView, fangView, heiView, hongView };
		for (int k = 0; k < 4; k++) {
			// playType matches a SUITS entry; the label is taken from that suit's button.
			if (SUITS[k].equals(manager.playType)) {
				trump = "  大A: " + views[k].getText();
			}
		}
		((TextView) findViewById(R.id.table_room_text)).setText(manager.roomName + "  底注:" + manager.baseStake + trump);
	}

	public final void showPlayerStatus(int gameId, String status) {
		TextView line = seatLine(gameId, 3);
		if (line != null) {
			line.setText(status);
		}
	}

	public final void updatePlayerAutoPlay(int gameId, PKPlayer pplay) {
		for (int j = 0; j < GameConfig.loginManager.clients.size(); j++) {
			if (GameConfig.loginManager.clients.get(j).game_id == gameId) {
				GameConfig.loginManager.clients.get(j).isPC = pplay.isPC;
				refreshPlayer(GameConfig.loginManager.clients.get(j));
			}
		}
	}

	public final void setTurnHighlight(int gameId, boolean on) {
		TextView name = seatLine(gameId, 0);
		if (name != null) {
			// The own name line sits straight in table_me; another player's sits in the seat view,
			// so its container is two levels up.
			View box = gameId == GameConfig.loginManager.gameId ? (View) name.getParent() : (View) name.getParent().getParent();
			box.setBackgroundResource(on ? R.drawable.table_seat_turn : R.drawable.table_seat);
		}
	}

	/** 桌上显示 lastPlayedCards；和桌上相同的牌表示这个人不出 */
	public final void showPlayedCards(int gameId) {
		Vector<PuKe> cards = GameConfig.loginManager.lastPlayedCards;
		RelativeLayout table = (RelativeLayout) findViewById(R.id.table_played);
		String ids = "";
		for (int i = 0; i < cards.size(); i++) {
			ids = ids + cards.get(i).getId() + ",";
		}
		// The tag holds the ids shown last, e.g. "12,40,". The same list again means this player
		// passed, and the table is left as it is.
		if (ids.equals(table.getTag())) {
			showPlayerStatus(gameId, "不出");
			return;
		}
		showPlayerStatus(gameId, "");
		table.removeAllViews();
		table.setTag(ids);
		TextView name = seatLine(gameId, 0);
		((TextView) findViewById(R.id.table_played_by)).setText(name == null || cards.isEmpty() ? "" : name.getText() + " 出牌");
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (40 * density);
		int step = (int) (22 * density);
		// Centres on the layout width of the table. Example: width 400 px, density 2: card 80,
		// step 44, 5 cards give (400 - 80 - 176) / 2 = 72. A row wider than the table starts at 0.
		int left = (table.getLayoutParams().width - width - step * (cards.size() - 1)) / 2;
		for (int i = 0; i < cards.size(); i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (56 * density));
			params.leftMargin = Math.max(0, left) + i * step;
			table.addView(newCard(cards.get(i), 13), params);
		}
	}

	public final void setAutoPlay(boolean on) {
		pcHint.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
		pcView.setBackgroundDrawable(new BitmapDrawable(on ? pcOnBitmap : pcOffBitmap));
		if (on) {
			// Turning auto play off does not bring the buttons back.
			setButtonsVisibility(View.INVISIBLE);
		}
	}

	/** 一局结束：结果面板写上服务器的话和每个人的金币 */
	public final void showGameOver(GameRoomMg room, int result, String message) {
		resetTimer();
		String text = message;
		for (int j = 0; j < room.clients.size(); j++) {
			// room.clients holds PKPlayer objects; anything else throws here.
			PKPlayer player = (PKPlayer) room.clients.get(j);
			text = text + "\n" + player.getNAME() + "    " + player.getSCORE() + "金币";
		}
		((TextView) findViewById(R.id.table_result_text)).setText(text);
		resultLayout.setVisibility(View.VISIBLE);
	}

	public final void resetAfterGame() {
		LoginManager manager = GameConfig.loginManager;
		resetTimer();
		setButtonsVisibility(View.INVISIBLE);
		findViewById(R.id.table_lower_button).setVisibility(View.INVISIBLE);
		aceSelectPanel.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.INVISIBLE);
		// Empties the shared hand so the next deal starts from nothing.
		manager.myCards.removeAllElements();
		((RelativeLayout) findViewById(R.id.table_hand)).removeAllViews();
		clearPlayedCards();
		for (int j = 0; j < manager.clients.size(); j++) {
			setTurnHighlight(manager.clients.get(j).game_id, false);
			showPlayerStatus(manager.clients.get(j).game_id, "");
		}
		refreshPlayerViews();
		readyButton.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.VISIBLE);
	}

	/** 进入房间 ("siren"，或回复9)：房间信息、玩家和准备按钮 */
	public final void refreshRoomInfo() {
		LoginManager manager = GameConfig.loginManager;
		((TextView) findViewById(R.id.table_room_text)).setText(manager.roomName + "  底注:" + manager.baseStake);
		// Every seat view is removed so refreshPlayerViews rebuilds the seats from clients alone,
		// dropping those who left.
		for (int i = 0; i < 4; i++) {
			View seat = findViewById(i * 10000 + 300);
			if (seat != null) {
				((ViewGroup) seat.getParent()).removeView(seat);
			}
		}
		refreshPlayerViews();
		readyButton.setVisibility(manager.isGame ? View.INVISIBLE : View.VISIBLE);
		hintView.setVisibility(manager.isGame ? View.INVISIBLE : View.VISIBLE);
	}

	/** 回到进行中的游戏 ("siren_r"，或回复13)：applyGameState 填好的手牌、桌上的牌和轮到谁 */
	public final void refreshPlayerInfo() {
		LoginManager manager = GameConfig.loginManager;
		// Builds the seat views first; the ace and status lines below need them.
		refreshRoomInfo();
		for (int j = 0; j < manager.clients.size(); j++) {
			if (manager.clients.get(j).game_id == manager.gameId) {
				// myATypes must be set before initGameViews reads it.
				manager.myATypes = manager.clients.get(j).Atypes;
				showOwnAces(manager.clients.get(j));
			} else {
				showPlayerAces(manager.clients.get(j));
			}
		}
		refreshMyCards();
		// Clears the tag so the restored cards are drawn, not taken for a pass.
		clearPlayedCards();
		showPlayedCards(manager.nowPlayNo);
		setTurnHighlight(manager.nowPlayNo, true);
		showGameControls();
		// An empty playType means the ace suit is not chosen yet.
		if (manager.playType.equals("")) {
			initGameViews();
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("请选择大A");
		} else {
			aceSelectPanel.setVisibility(View.INVISIBLE);
			tableBackground.setBackgroundDrawable(new BitmapDrawable(playingBackground));
			// Play buttons only on the own turn and not under auto play.
			if (manager.goPlayNo == manager.gameId && !manager.player.isPC) {
				setButtonsVisibility(View.VISIBLE);
			}
		}
		setAutoPlay(manager.player.isPC);
		startCountdown(manager.goPlayNo, manager.timerInt);
	}

	/** 被踢出房间：确认后离开 */
	public final void showRemovedMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		// Not cancelable: the player can only confirm and leave.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new LeaveRoomListener(this));
		builder.create().show();
	}

	public final void showQuitConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("游戏正在进行中,确定要离开房间吗?");
		builder.setPositiveButton("确定", new LeaveRoomConfirmListener(this));
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		builder.create().show();
	}

	/** 离开房间 (请求14)，回到登录界面 */
	public final void exitRoom() {
		resetTimer();
		LoginManager manager = GameConfig.loginManager;
		Amessage exitMess = new Amessage();
		exitMess.operation_type = 14;
		exitMess.play_mac = manager.playMac;
		// The leave request is sent before the screen switches away.
		manager.sendMessage(exitMess);
		Intent intent = new Intent();
		intent.setClass(ClientActivity.this, LoginActivity.class);
		// Goes back to an existing LoginActivity in this task, finishing the screens above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		try {
			Log.d("ccc", "ClientActivity.onCreate " + getIntent().getStringExtra("game_type"));
			setContentView(R.layout.table);
			assetManager = getAssets();
			idleBackground = BitmapFactory.decodeResource(getResources(), R.drawable.table_bg_idle);
			playingBackground = BitmapFactory.decodeResource(getResources(), R.drawable.table_bg_playing);
			// One bitmap serves all three switches for on, one for off.
			musicOnBitmap = soundOnBitmap = pcOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.table_switch_on);
			musicOffBitmap = soundOffBitmap = pcOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.table_switch_off);
			caoUsedBitmap = fangUsedBitmap = heiUsedBitmap = hongUsedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.table_suit_used);

			tableBackground = findViewById(R.id.table_root);
			statusText = (TextView) findViewById(R.id.table_status);
			readyButton = (Button) findViewById(R.id.rbuchu_button);
			hintView = (TextView) findViewById(R.id.table_ready_hint);
			playButton = (Button) findViewById(R.id.rgopuke_button);
			passButton = (Button) findViewById(R.id.rtuoguan_button);
			hintButton = (Button) findViewById(R.id.table_hint_button);
			aceSelectPanel = (LinearLayout) findViewById(R.id.table_ace_panel);
			propLayout = (LinearLayout) findViewById(R.id.table_prop_layout);
			caoView = (Button) findViewById(R.id.table_cao_button);
			fangView = (Button) findViewById(R.id.table_fang_button);
			heiView = (Button) findViewById(R.id.table_hei_button);
			hongView = (Button) findViewById(R.id.table_hong_button);
			resultLayout = (LinearLayout) findViewById(R.id.table_result);
			chatLayout = (LinearLayout) findViewById(R.id.table_chat);
			chatInput = (EditText) findViewById(R.id.table_chat_input);
			musicView = (Button) findViewById(R.id.rmusic_button);
			soundView = (Button) findViewById(R.id.rsound_button);
			pcView = (Button) findViewById(R.id.rpc_button);
			pcHint = (LinearLayout) findViewById(R.id.table_pc_hint);
			playerLayout0 = (LinearLayout) findViewById(R.id.rplayer0lay);
			playerLayout1 = (LinearLayout) findViewById(R.id.rplayer1lay);
			playerLayout2 = (LinearLayout) findViewById(R.id.rplayer2lay);
			playerLayout3 = (LinearLayout) findViewById(R.id.rplayer3lay);
			seatHint0 = (Button) findViewById(R.id.rplayer0_button);
			seatHint1 = (Button) findViewById(R.id.rplayer1_button);
			seatHint2 = (Button) findViewById(R.id.rplayer2_button);
			seatHint3 = (Button) findViewById(R.id.rplayer3_button);

			// every view that GameButtonListener handles
			int[] clickable = { R.id.rparty_button, R.id.table_reconnect_button, R.id.rmusic_button, R.id.rsound_button,
					R.id.rsecond_button, R.id.rchat_button, R.id.rpc_button, R.id.rpc_button2, R.id.rplayer0lay,
					R.id.rplayer1lay, R.id.rplayer2lay, R.id.rplayer3lay, R.id.table_result_close, R.id.rchat_button_ok,
					R.id.rtuoguan_button, R.id.table_lower_button, R.id.table_hint_button, R.id.rgopuke_button,
					R.id.rbuchu_button, R.id.table_cao_button, R.id.table_fang_button, R.id.table_hei_button,
					R.id.table_hong_button, R.id.rplay0, R.id.rplayer0_button, R.id.rack0_button, R.id.rplayer1,
					R.id.rplayer1_button, R.id.rack1_button, R.id.rplayer2, R.id.rplayer2_button, R.id.rack2_button,
					R.id.rplayer3, R.id.rplayer3_button, R.id.rack3_button };
			GameButtonListener listener = new GameButtonListener(this);
			// Every id must exist in the table layout; a missing one throws, and the catch below
			// skips the rest of onCreate.
			for (int id : clickable) {
				findViewById(id).setOnClickListener(listener);
			}

			musicView.setBackgroundDrawable(new BitmapDrawable(GameConfig.loginManager.musicOn ? musicOnBitmap : musicOffBitmap));
			soundView.setBackgroundDrawable(new BitmapDrawable(GameConfig.loginManager.soundOn ? soundOnBitmap : soundOffBitmap));
			setAutoPlay(GameConfig.loginManager.player.isPC);

			// Registered before the refresh so server replies reach this screen.
			GameConfig.connection.current = this;
			if ("siren_r".equals(getIntent().getStringExtra("game_type"))) {
				refreshPlayerInfo();
			} else {
				refreshRoomInfo();
			}
			// Created last: if anything above throws, toneGenerator stays null and sounds are
			// skipped.
			toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ccc", "创建游戏桌面错误！！");
		}
	}

	@Override
	protected void onDestroy() {
		resetTimer();
		if (musicPlayer != null) {
			musicPlayer.release();
			musicPlayer = null;
		}
		if (toneGenerator != null) {
			toneGenerator.release();
		}
		// Cleared only while still this screen, so a newer screen's registration stays.
		if (this.equals(GameConfig.connection.current)) {
			GameConfig.connection.current = null;
		}
		super.onDestroy();
		Log.d("ccc", "ClientActivity.onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键同离开按钮：游戏中先确认
			if (GameConfig.loginManager.isGame) {
				showQuitConfirm();
			} else {
				exitRoom();
			}
			// Back is consumed here; it never finishes the screen directly.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (musicPlayer != null) {
			musicPlayer.pause();
		}
		GameConfig.connection.resumed = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Takes messages again after another screen became current.
		GameConfig.connection.current = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameConfig.connection.resumed = true;
		if (GameConfig.loginManager.musicOn) {
			startMusic();
		}
	}
}
