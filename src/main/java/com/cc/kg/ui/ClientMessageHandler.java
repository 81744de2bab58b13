/*
 * Runs on the Android Handler's thread and turns messages from the network layer into game-state
 * and UI updates. A what of 0 carries a serialized Amessage under key "ams". That message is
 * dispatched on operation_type to update the shared GameConfig.loginManager (clients, hand, deck,
 * turn numbers) and then call display methods on ClientActivity. A what of 1 reports a lost
 * connection, and a what of 2 reports a connection state in arg1. Type 5 relies on the deck and
 * client list that type 3 stored, and any exception inside the Amessage branch is printed,
 * skipping the rest of that message.
 */
package com.cc.kg.ui;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.cc.card.manage.GameConfig;
import com.cc.kg.mina.Amessage;
import com.cc.kg.pai.PKPlayer;
import com.cc.kg.pai.PuKe;
import com.cc.kg.pai.PuKes;
import com.cc.kg.saxp.PaiSaxReader;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

final class ClientMessageHandler extends Handler {

	/**
	 * Activity whose views and helpers every branch updates; dialog listeners reach it through
	 * this field.
	 */
	final ClientActivity activity;

	ClientMessageHandler(ClientActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		if (msg.what == 0) {
			this.activity.showConnectionState(0);
			// A null payload fails at the first field access inside the try below and is only
			// printed.
			Amessage amessage = (Amessage) msg.getData().getSerializable("ams");

			try {
				// Type 22 is handled before the switch and only shows the server text, with no
				// state changes.
				if (amessage.operation_type == 22) {
					
					this.activity.showMessage(amessage.server_message);
					return;
				}
				
				switch (amessage.operation_type) {
				
				case 0:
					// A non-zero result shows the login-failure text instead.
					if (amessage.result == 0) {
						this.activity.showConnectionState(0);
					} else {
						this.activity.showMessage("登陆失败");
					}
					break;
					
				case 30:
					// The "select" text opens a password dialog prefilled with the current room
					// password; RoomPasswordListener sends the edited value back as "update",
					// whose reply is confirmed in the branch below.
					if (amessage.server_message.equals("select")) {
						this.activity.sortedFlag = false;
						// A new EditText is stored on the activity each time, so the confirm
						// listener reads the field shown in this dialog.
						this.activity.chatInput = new EditText(this.activity);
						this.activity.chatInput.setText(amessage.my_room.room_pass);
						
						AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
						builder.setTitle("设置房间密码,不填写为无密码");
						builder.setView(this.activity.chatInput);
						builder.setPositiveButton("确认", new RoomPasswordListener(this));
						builder.setNegativeButton("取消", new CancelDialogListener(this));
						builder.create().show();
						return;
					} else if (amessage.server_message.equals("update")){
						this.activity.showMessage("成功设置密码为" + amessage.my_room.room_pass);
					}
					break;
					
				case 2:
					// The new player is appended to the shared client list before it is drawn.
					GameConfig.loginManager.clients.add(amessage.pplay);
					this.activity.showPlayer(amessage.pplay);
					break;
					
				// A parse failure is only printed, so the deck is then built from whatever
				// pais held before.
				case 3: {
					// load the card definitions and set up a new game
					InputStream stream = this.activity.assetManager.open("pai.xml");
					try {
						GameConfig.loginManager.pais = new PaiSaxReader().parse(stream);
					} catch (Throwable e) {
						e.printStackTrace();
					} finally {
						stream.close();
					}
					GameConfig.loginManager.deck = new PuKes(GameConfig.loginManager.pais);
					this.activity.resetTable();
					GameConfig.loginManager.isGame = amessage.my_room.isGame;
					// Turn state restarts with no current type and seat 0, and the last-play list
					// is emptied so the first type 5 update builds an empty lastIds.
					GameConfig.loginManager.nowType = -1;
					GameConfig.loginManager.nowPlayNo = 0;
					GameConfig.loginManager.lastPlayedCards = new Vector<PuKe>();
					GameConfig.loginManager.goPlayNo = amessage.my_room.goplay_no;
					// mypuke is a comma-separated id list, e.g. "3,17,40" gives three lookups in
					// deck.pukemapint; an empty or non-numeric entry makes Integer.valueOf throw,
					// ending the deal after the hand was cleared.
					String[] myPukeIds = amessage.mypuke.split("\\,");
					GameConfig.loginManager.myCards.removeAllElements();
					// The loop has no break, so if several clients match our gameId, the last
					// one's Atypes are kept.
					for (int j = 0; j < amessage.my_room.clients.size(); j++) {
						if (((PKPlayer) amessage.my_room.clients.get(j)).game_id == GameConfig.loginManager.gameId) {
							GameConfig.loginManager.myATypes = ((PKPlayer) amessage.my_room.clients.get(j)).Atypes;
						}
					}
					for (String pukeId : myPukeIds) {
						PuKe cPuke = GameConfig.loginManager.deck.pukemapint.get(Integer.valueOf(pukeId));
						GameConfig.loginManager.myCards.add(cPuke);
					}
					// The room's list replaces the shared one; other players are drawn with their
					// aces, while our own entry seeds roundCount from its isA.
					GameConfig.loginManager.clients = amessage.my_room.clients;
					for (int j = 0; j < GameConfig.loginManager.clients.size(); j++) {
						if (GameConfig.loginManager.clients.get(j).game_id != GameConfig.loginManager.gameId) {
							this.activity.showPlayer(GameConfig.loginManager.clients.get(j));
							this.activity.showPlayerAces(GameConfig.loginManager.clients.get(j));
						} else {
							GameConfig.loginManager.roundCount = GameConfig.loginManager.clients.get(j).isA;
							this.activity.showOwnAces(GameConfig.loginManager.clients.get(j));
						}
					}
					this.activity.setTurnHighlight(GameConfig.loginManager.nowPlayNo, true);
					this.activity.initGameViews();
					this.activity.clearPlayedCards();
					this.activity.refreshMyCards();
					this.activity.showGameControls();
					this.activity.refreshPlayerViews();
					this.activity.statusText.setVisibility(View.VISIBLE);
					this.activity.statusText.setText("请选择大A");
					// A countdown of 10 starts for our own gameId while the status line prompts
					// for the ace choice.
					this.activity.startCountdown(GameConfig.loginManager.gameId, 10);
					break;
				}
					
				case 5:           
					GameConfig.loginManager.nowType = amessage.nowtype;
					// The highlight is cleared on the old nowPlayNo before being set on the new
					// one, so both seats redraw.
					this.activity.setTurnHighlight(GameConfig.loginManager.nowPlayNo, false);
					GameConfig.loginManager.nowPlayNo = amessage.nowplay_no;
					this.activity.setTurnHighlight(GameConfig.loginManager.nowPlayNo, true);
					// The previous goPlayNo is kept because it decides below whether our hand is
					// redrawn and whose voice plays the pass sound.
					int before_goPlayNo = GameConfig.loginManager.goPlayNo;
					GameConfig.loginManager.goPlayNo = amessage.goplay_no;
					// Play buttons appear only when the next actor is us and our player is not
					// flagged isPC.
					if ((GameConfig.loginManager.goPlayNo == GameConfig.loginManager.gameId) && !GameConfig.loginManager.player.isPC) {
						this.activity.setButtonsVisibility(View.VISIBLE);
					} else {
						this.activity.setButtonsVisibility(View.INVISIBLE);
					}
					
					// lastIds rebuilds the previous play as a comma string without spaces, e.g.
					// cards 4 and 9 give "4,9", in the same form as nowpuke so the two can be
					// compared at the end.
					Iterator<PuKe> iterator = GameConfig.loginManager.lastPlayedCards.iterator();
					String lastIds = "";
					while (iterator.hasNext()) {
						PuKe puke = iterator.next();
						if (lastIds.equals("")) {
							lastIds = "" + puke.getId();
							continue;
						}
						lastIds = lastIds + "," + puke.getId();
					}

					// A fresh Vector is filled from nowpuke; a null or empty nowpuke leaves it
					// empty.
					GameConfig.loginManager.lastPlayedCards = new Vector<PuKe>();

					if ((amessage.nowpuke != null)  && !amessage.nowpuke.equals("")) {
						String[] nowPukeIds = amessage.nowpuke.split("\\,");
						for (String pukeId : nowPukeIds) {
							PuKe cPuke = GameConfig.loginManager.deck.pukemapint.get(Integer.valueOf(pukeId));
							GameConfig.loginManager.lastPlayedCards.add(cPuke);
						}
					}

					// Only when the reported play is ours are those cards taken out of the hand
					// and any jiaPai ids added to it.
					if (GameConfig.loginManager.nowPlayNo == GameConfig.loginManager.gameId) {
						for (int i = 0; i < GameConfig.loginManager.lastPlayedCards.size(); i++) {
							for (int l = 0; l < GameConfig.loginManager.myCards.size(); l++) {
								PuKe myPuke = GameConfig.loginManager.lastPlayedCards.get(i);
								PuKe allPuke = GameConfig.loginManager.myCards.get(l);
								
								if (myPuke.getId() == allPuke.getId()) {
									GameConfig.loginManager.myCards.remove(l);
								}
							}
						}

						// A null jiaPai throws here and the outer catch drops the rest of this
						// update; an empty string adds nothing.
						if (!amessage.jiaPai.equals("")) {
							String[] jiaPaiIds = amessage.jiaPai.split("\\,");
							for (String pukeId : jiaPaiIds) {
								PuKe cPuke = GameConfig.loginManager.deck.pukemapint.get(Integer.valueOf(pukeId));
								GameConfig.loginManager.myCards.add(cPuke);
							}
						}
						
						// The hand view is redrawn only if we were the one due to act before this
						// message.
						if (before_goPlayNo == GameConfig.loginManager.gameId) {
							this.activity.refreshMyCards();
						}
						
					}
					
					// The old list is kept to compare each seat's isA with the new room list by
					// index; e.g. isA rising from 1 to 2 redraws that player's aces and, for our
					// own seat, adds one to roundCount.
					Vector<PKPlayer> cachedClients = GameConfig.loginManager.clients;
					GameConfig.loginManager.clients = amessage.my_room.clients;
					
					// A null room list leaves the shared list null and skips the per-player
					// refresh.
					if (GameConfig.loginManager.clients != null) {

						for (int k = 0; k < GameConfig.loginManager.clients.size(); k++) {

							if (GameConfig.loginManager.clients.get(k).game_id != GameConfig.loginManager.gameId) {
								this.activity.refreshPlayer(GameConfig.loginManager.clients.get(k));
							}

							if (cachedClients.get(k).isA < GameConfig.loginManager.clients.get(k).isA) {
								
								if (GameConfig.loginManager.clients.get(k).game_id != GameConfig.loginManager.gameId) {
									this.activity.showPlayerAces(GameConfig.loginManager.clients.get(k));
									continue;
								}

								this.activity.showOwnAces(GameConfig.loginManager.clients.get(k));
								
								GameConfig.loginManager.roundCount++;
							}
						}
					}

					activity.showPlayedCards(GameConfig.loginManager.nowPlayNo);
					
					// An unchanged card string, e.g. "4,9" before and after, or two empty strings,
					// counts as a pass voiced by the client at index before_goPlayNo; otherwise a
					// non-empty play picks sound 2 when nowType is above 4 and sound 1 otherwise.
					if (lastIds.equals(amessage.nowpuke)) {
						this.activity.playPassSound(((PKPlayer) amessage.my_room.clients.get(before_goPlayNo)).getSEX());
					} else if ((amessage.nowpuke != null) && !amessage.nowpuke.equals("")) {
						if (GameConfig.loginManager.nowType > 4)
							this.activity.playCardSound(2);

						else {
							this.activity.playCardSound(1);
						}
					}
					
					// The countdown restarts for the next actor with the configured timeOut.
					this.activity.startCountdown(GameConfig.loginManager.goPlayNo, GameConfig.loginManager.timeOut);
					this.activity.showConnectionState(0);
					break;
					
				case 6:
					
					// The hand is left as it was and the buttons are shown again so the player can
					// retry.
					this.activity.showMessage("不符合规则，重新出牌");
					this.activity.setButtonsVisibility(View.VISIBLE);
					break;
					
				case 7:  //得到结束的消息
					// The result dialog is drawn from the final room before the shared flag and
					// client list are replaced.
					this.activity.showGameOver(amessage.my_room, amessage.result, amessage.server_message);
					GameConfig.loginManager.isGame = amessage.my_room.isGame;
					GameConfig.loginManager.clients = amessage.my_room.clients;
					
					// Copies the server's isPC and turns auto-play off, except when we are not
					// isPC and the server says isPC, in which case nothing changes.
					if (GameConfig.loginManager.player.isPC || !amessage.pplay.isPC) {
						GameConfig.loginManager.player.isPC = amessage.pplay.isPC;
						this.activity.setAutoPlay(false);
					}
					
					this.activity.resetAfterGame();
					// playType is cleared and the idle background is restored; type 15 sets both
					// again.
					GameConfig.loginManager.playType = "";

					this.activity.tableBackground.setBackgroundDrawable(new BitmapDrawable(this.activity.idleBackground));
					break;
					
				case 9:
					// Room info is applied only on a zero result; other results are ignored.
					if (amessage.result == 0) {
						
						GameConfig.loginManager.applyRoomInfo(amessage);
						this.activity.refreshRoomInfo();
					}

					break;
					
				case 12:
					// result carries the game id of the player who became ready: for us, the ready
					// button hides and a waiting notice shows; for others, their entry loses isPC,
					// is redrawn and is labelled ready.
					if (amessage.result == GameConfig.loginManager.gameId) {
						this.activity.readyButton.setVisibility(View.INVISIBLE);
						this.activity.statusText.setVisibility(View.VISIBLE);
						this.activity.statusText.setText("您已准备,请等待其他玩家。");
					} else {
						for (int j = 0; j < GameConfig.loginManager.clients.size(); j++) {
							if (GameConfig.loginManager.clients.get(j).game_id == amessage.result) {
								GameConfig.loginManager.clients.get(j).isPC = false;
								this.activity.showPlayer(GameConfig.loginManager.clients.get(j));
							}
						}
						
						this.activity.showPlayerStatus(amessage.result, "已准备");
					}

					break;
					
				case 13:

					GameConfig.loginManager.applyGameState(amessage);
					this.activity.refreshPlayerInfo();
					break;
					
				case 14:
					// A game_id of -1 makes us leave the room; any other id removes that player
					// after taking the server's client list.
					if (amessage.game_id == -1) {
						
						this.activity.exitRoom();
					} else {
						GameConfig.loginManager.clients = amessage.my_room.clients;
						this.activity.removePlayer(amessage.game_id);
					}

					break;
					
				case 15:
					GameConfig.loginManager.clients = amessage.my_room.clients;
					GameConfig.loginManager.goPlayNo = amessage.goplay_no;
					// playType takes the room's A_type, and the play controls show only when we
					// act first.
					GameConfig.loginManager.playType = amessage.my_room.A_type;
					
					if (GameConfig.loginManager.goPlayNo == GameConfig.loginManager.gameId) {
						this.activity.playButton.setVisibility(View.VISIBLE);
						this.activity.passButton.setVisibility(View.VISIBLE);
						this.activity.hintButton.setVisibility(View.VISIBLE);
					}

					// The ace choice panel closes and the table switches to the playing
					// background.
					this.activity.aceSelectPanel.setVisibility(View.INVISIBLE);

					this.activity.tableBackground.setBackgroundDrawable(new BitmapDrawable(this.activity.playingBackground));

					for (int j = 0; j < GameConfig.loginManager.clients.size(); j++) {
						if (GameConfig.loginManager.clients.get(j).game_id != GameConfig.loginManager.gameId) {
							this.activity.showPlayerAces(GameConfig.loginManager.clients.get(j));
						} else {
							// roundCount is reset from our own isA, as in the deal branch.
							GameConfig.loginManager.roundCount = GameConfig.loginManager.clients.get(j).isA;
							this.activity.showOwnAces(GameConfig.loginManager.clients.get(j));
						}
					}

					this.activity.startCountdown(GameConfig.loginManager.goPlayNo, GameConfig.loginManager.timeOut);
					
					// The status prompt left by the deal is cleared.
					this.activity.statusText.setVisibility(View.INVISIBLE);
					this.activity.statusText.setText("");
					break;
					
				case 19:
					// Removals for other rooms are ignored; result is the removed player's game
					// id.
					if (amessage.my_room.room_id == GameConfig.loginManager.roomId) {
						if (amessage.result == GameConfig.loginManager.gameId) {
							
							this.activity.showRemovedMessage(amessage.server_message);
						} else {
							
							GameConfig.loginManager.clients = amessage.my_room.clients;
							this.activity.removePlayer(amessage.result);
						}
					}
					break;
					
				case 21:
					// For us, both the stored isPC and the auto-play UI follow the server; for
					// others, only their view updates.
					if (amessage.game_id == GameConfig.loginManager.gameId) {
						GameConfig.loginManager.player.isPC = amessage.pplay.isPC;
						this.activity.setAutoPlay(amessage.pplay.isPC);
					} else {
						this.activity.updatePlayerAutoPlay(amessage.game_id, amessage.pplay);
					}
					break;
					
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg.what == 1) {
			this.activity.handleConnectionLost();
		} else if (msg.what == 2) {
			
			this.activity.showConnectionState(msg.arg1);
			// State 0 also sends a connect request through LoginManager; state 2 only updates the
			// display.
			if (msg.arg1 == 0) {
				this.activity.showConnectionState(0);
				GameConfig.loginManager.sendConnectRequest();
			} else if (msg.arg1 == 2) {
				this.activity.showConnectionState(2);
			}
		}
	}
}
