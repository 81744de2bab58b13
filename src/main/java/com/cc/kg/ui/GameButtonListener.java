/*
 * Handles clicks on the card-table screen by switching on the view id and acting on the shared
 * GameConfig.loginManager state and on the views and bitmaps held by ClientActivity. Network
 * actions build an Amessage with an operation_type and the player's playMac and pass it to
 * loginManager.sendMessage. Local actions show or hide panels, swap button backgrounds, or save
 * the music and sound choices to small text files. Hand cards are reached through view ids equal
 * to their index in myCards. The play button treats a card whose bottomMargin is 15 as selected,
 * and the lower and hint buttons reset every margin to 0. Unmatched ids fall to default and do
 * nothing.
 */
package com.cc.kg.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.cc.kg.R;
import com.cc.kg.b.PlayChooser;
import com.cc.card.manage.GameConfig;
import com.cc.card.manage.LoginManager;
import com.cc.kg.mina.Amessage;
import com.cc.kg.pai.PKPlayer;

/**
 * Holds the activity whose views, bitmaps and helpers every branch below reads or changes.
 */
final class GameButtonListener implements View.OnClickListener {
	final ClientActivity activity;
	
	GameButtonListener(ClientActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The activity result is set to OK on every click, before any branch runs.
		activity.setResult(Activity.RESULT_OK);
		// Template play message with operation_type 5 plus room id, game id and mac; only the
		// PC-mode, rtuoguan and play-cards branches fill in goPuke and send it.
		final Amessage mess=new Amessage();
		mess.my_room.room_id=GameConfig.loginManager.roomId;
		mess.operation_type=5;
		mess.game_id=GameConfig.loginManager.gameId;
		mess.play_mac=GameConfig.loginManager.playMac;
		switch (v.getId()) {
		// Leaving is allowed only while the result panel is hidden; during a game the player must
		// confirm first, otherwise the room is left at once.
		case R.id.rparty_button:
			if(activity.resultLayout.getVisibility()==View.INVISIBLE){
				if(GameConfig.loginManager.isGame){//正在游戏中，申请离开游戏
					activity.showQuitConfirm();
				}else{
					activity.exitRoom();
				}
			}else{
				activity.showMessage("请关闭游戏结果后，退出游戏");
			}
			break;
		case R.id.table_reconnect_button://重新登录
			// Runs only while reconnectCount is positive: it connects, then sends a login message
			// (operation_type 0) that carries only playMac.
			if(activity.reconnectCount>0){
				LoginManager manager=GameConfig.loginManager;
				Log.e("ccc", "rloginGame1");
				manager.connectServer();
				try {
					Amessage loginMess=new Amessage();
					loginMess.play_mac=manager.playMac;
					loginMess.operation_type=0;
					manager.sendMessage(loginMess);
					Log.e("ccc", "rloginGame2");
				} catch (Exception e) {
					// A failure while sending is logged with the configured host and port and
					// reported in a toast; the toast has its own try, so a failure there is only
					// printed.
					Log.e("ccc", "重新请求连接失败 " + GameConfig.serverInfo.host + ":" + GameConfig.serverInfo.port);
					try {
						manager.activity.showToast("重新连服务器失败");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				Log.e("ccc", "rloginGame3");
			}
			break;
		case R.id.rmusic_button:
			{
				BitmapDrawable  bt = (BitmapDrawable)activity.musicView.getBackground();  
		        if ((bt != null)  && (bt.getBitmap().isRecycled())) {  
		        	bt.getBitmap().recycle();  
		          }
				// The musicOn flag chooses the music toggle direction: when set, music stops and
				// "no" is written to music.txt; when clear, music starts and "yes" is written.
				if(GameConfig.loginManager.musicOn){
					activity.stopMusic();
					activity.musicView.setBackgroundDrawable(new BitmapDrawable(activity.musicOffBitmap));

					activity.writeFileText("music.txt", "no");
				}else{
					activity.startMusic();
					activity.musicView.setBackgroundDrawable(new BitmapDrawable(activity.musicOnBitmap));
					
					activity.writeFileText("music.txt", "yes");
				}
			}
			break;
		case R.id.rsound_button:
			{
				BitmapDrawable  sound = (BitmapDrawable)activity.soundView.getBackground();  
		        if ((sound != null) && (sound.getBitmap().isRecycled())) {  
		        	sound.getBitmap().recycle();  
		          }
				// The soundOn flag is flipped here and the new state is saved to sheng.txt.
				if(GameConfig.loginManager.soundOn){
					GameConfig.loginManager.soundOn=false;

					activity.soundView.setBackgroundDrawable(new BitmapDrawable(activity.soundOffBitmap));
					activity.writeFileText("sheng.txt", "no");
				}else{
					GameConfig.loginManager.soundOn=true;

					activity.soundView.setBackgroundDrawable(new BitmapDrawable(activity.soundOnBitmap));
					activity.writeFileText("sheng.txt", "yes");
				}
			}
			break;
		case R.id.rsecond_button:
			// Setting a room password needs a membership level above zero (getHUIYUAN() > 0).
			if(GameConfig.loginManager.player.getHUIYUAN()>0){
				// sortedFlag marks a pending request. The first press outside a game sets it and
				// sends operation_type 30 with "select". A press while it is set clears it and
				// only shows a wait message, so the next press can send again.
				if(activity.sortedFlag==false){
					if(GameConfig.loginManager.isGame==false){
						activity.sortedFlag=true;
						LoginManager manager=GameConfig.loginManager;
						Amessage secondMess=new Amessage();
						secondMess.operation_type=30;
						secondMess.play_mac=manager.playMac;
						secondMess.server_message="select";
						manager.sendMessage(secondMess);
					}else{
						activity.showMessage("游戏进行中无法设置密码!");
					}
				}else{
					activity.sortedFlag=false;
					activity.showMessage("正在获取房间密码，若无反应请稍后重试");
				}
				
			}else{
				activity.showMessage("会员才能设置房间密码!");
			}
			break;
		case R.id.rchat_button:
			// Opens the chat panel; rchat_button_ok sends the text and closes the panel.
			activity.chatLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.rpc_button:
			// Switching to PC mode needs the player not already in it and a non-empty playType.
			if(GameConfig.loginManager.player.isPC==false&&GameConfig.loginManager.playType.equals("")==false){
				// When goPlayNo equals this player's gameId, the current turn is first passed by
				// sending goPuke "n" on the template message; the timer is then reset and the
				// action buttons hidden.
				if(GameConfig.loginManager.goPlayNo==GameConfig.loginManager.gameId){
					mess.goPuke="n";
					GameConfig.loginManager.sendMessage(mess);
					activity.resetTimer();
					activity.setButtonsVisibility(View.INVISIBLE);
				}

				BitmapDrawable  pc = (BitmapDrawable)activity.pcView.getBackground();  
		        if ((pc != null ) && (pc.getBitmap().isRecycled())) {  
		        	pc.getBitmap().recycle();  
		          }
		        activity.pcView.setBackgroundDrawable(new BitmapDrawable(activity.pcOnBitmap));
				GameConfig.loginManager.player.isPC=true;
				GameConfig.loginManager.sendPcMode(GameConfig.loginManager.player.isPC);
			}
			break;
		case R.id.rpc_button2:
			// Leaving PC mode happens only when it is on; it also hides pcHint and reports the new
			// mode with sendPcMode(false).
			if(GameConfig.loginManager.player.isPC){
				activity.pcHint.setVisibility(View.INVISIBLE);
				BitmapDrawable  pc = (BitmapDrawable)activity.pcView.getBackground();  
		        if ((pc != null ) && (pc.getBitmap().isRecycled())) {  
		        	pc.getBitmap().recycle();  
		          }
		        activity.pcView.setBackgroundDrawable(new BitmapDrawable(activity.pcOffBitmap));
				GameConfig.loginManager.player.isPC=false;
				GameConfig.loginManager.sendPcMode(GameConfig.loginManager.player.isPC);
			}
			break;
		case R.id.rplayer0lay:
			// Tapping an open player panel hides it again; the rplay0 and rplayerN buttons open
			// it.
			activity.playerLayout0.setVisibility(View.INVISIBLE);
			break;
		case R.id.rplayer1lay:
			activity.playerLayout1.setVisibility(View.INVISIBLE);
			break;
		case R.id.rplayer2lay:
			activity.playerLayout2.setVisibility(View.INVISIBLE);
			break;
		case R.id.rplayer3lay:
			activity.playerLayout3.setVisibility(View.INVISIBLE);
			break;
		case R.id.table_result_close:
			// Closing the result panel enables the leave button again, since that button refuses
			// while the panel is visible.
			activity.resultLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.rchat_button_ok:
			{
				String msg=activity.chatInput.getText().toString();
				if(!msg.equals("")){
					// Text is cut to its first 30 characters, so a 45-character message keeps
					// characters 0 to 29.
					String shortMsg=msg.length()>30 ? msg.substring(0, 30) : msg;
					LoginManager manager=GameConfig.loginManager;
					Amessage chatMess=new Amessage();
					chatMess.operation_type=22;
					chatMess.play_mac=manager.playMac;
					// A one-line message containing ', ; or -- matches the whole pattern and
					// becomes a single space, so "hi;there" becomes " "; other text is sent
					// unchanged.
					chatMess.server_message=shortMsg.replaceAll(".*([';]+|(--)+).*", " ");
					manager.sendMessage(chatMess);
					activity.chatInput.setText("");
				}
				// The chat panel closes whether or not anything was sent, so an empty input just
				// closes it.
				activity.chatLayout.setVisibility(View.INVISIBLE);
			}
	        break;
		case R.id.rtuoguan_button:
			// Sends the template message with goPuke "n" without checking goPlayNo, unlike the
			// PC-mode branch.
			mess.goPuke="n";
			GameConfig.loginManager.sendMessage(mess);
			activity.resetTimer();
			activity.setButtonsVisibility(View.INVISIBLE);
			break;
		case R.id.table_lower_button://放下所有选中的牌
			// Card views use ids 0 to myCards.size()-1, one per card by index, and each must exist
			// with RelativeLayout params. Setting bottomMargin to 0 lowers every card and clears
			// the selection that the play button reads.
			for (int i = 0; i < GameConfig.loginManager.myCards.size(); i++) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(i).getLayoutParams();
				params.bottomMargin = 0;
				activity.findViewById(i).setLayoutParams(params);
			}
			break;
		case R.id.table_hint_button://提示可出的牌
			{
				// Every card is lowered first, so the suggestion replaces any manual selection
				// instead of adding to it.
				for (int i = 0; i < GameConfig.loginManager.myCards.size(); i++) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(i).getLayoutParams();
					params.bottomMargin = 0;
					activity.findViewById(i).setLayoutParams(params);
				}
				// PlayChooser returns "n" when no play is possible. Otherwise it returns
				// comma-separated card ids, for example "12,25".
				String hint = new PlayChooser(GameConfig.loginManager.playType, GameConfig.loginManager.myCards,
						GameConfig.loginManager.lastPlayedCards, GameConfig.loginManager.nowType).chooseCardIds();
				if (!hint.equals("n")) {
					String[] cardIds = hint.split(",");
					for (int i = 0; i < cardIds.length; i++) {
						activity.selectCard(Integer.parseInt(cardIds[i]));
					}
				} else {
					activity.showMessage("没有可出的牌，请点击不出");
				}
			}
			break;
		case R.id.rgopuke_button:
			{
				String pukeStr="";
				// Collects the ids of cards whose bottomMargin is 15, in hand order, joined by
				// commas. Raised cards at indexes 1 and 3 with ids 12 and 25 give "12,25"; if no
				// card is raised the result is "".
				for (int i = 0; i <  GameConfig.loginManager.myCards.size(); i++) {
					final int top = ((RelativeLayout.LayoutParams) activity.findViewById(i).getLayoutParams()).bottomMargin;
					if (top == 15) {
						if (pukeStr.equals("")) {
							pukeStr=  String.valueOf(GameConfig.loginManager.myCards.get(i).getId());
						} else {
							pukeStr=  (pukeStr + "," + GameConfig.loginManager.myCards
									.get(i).getId());
						}
					}
				}
				// Only a string that isValidPlay accepts is sent as goPuke. The buttons are hidden
				// and the timer reset only in that case, so after a rejection the player can
				// choose again with the buttons still shown.
				if(GameConfig.loginManager.isValidPlay(pukeStr)){
					mess.goPuke=pukeStr;
					GameConfig.loginManager.sendMessage(mess);
					activity.setButtonsVisibility(View.INVISIBLE);
					activity.resetTimer();
				}else{
					activity.showMessage("不符合规则，请重新出牌");
				}
			}
			break;
		case R.id.rbuchu_button:
			{
				LoginManager manager=GameConfig.loginManager;
				Amessage buMess=new Amessage();
				// Passing sends operation_type 12 with only playMac and hides the hint view;
				// unlike the play branch, it does not reset the timer or hide the buttons here.
				buMess.operation_type=12;
				buMess.play_mac=manager.playMac;
				manager.sendMessage(buMess);
				activity.hintView.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.table_cao_button:
			// Each prop can be used only while its count is above zero. The count is lowered
			// before changePlayType is sent, and the prop panel is hidden.
			if(GameConfig.loginManager.caoCount>0){
				GameConfig.loginManager.caoCount--;
				BitmapDrawable  prop = (BitmapDrawable)activity.caoView.getBackground();  
		        if ((prop != null) && (prop.getBitmap().isRecycled())) {  
		        	prop.getBitmap().recycle();  
		          }
		        activity.caoView.setBackgroundDrawable(new BitmapDrawable(activity.caoUsedBitmap));
		        activity.propLayout.setVisibility(View.INVISIBLE);
				GameConfig.loginManager.changePlayType("cao");
				activity.resetTimer();
			}
			break;
		case R.id.table_fang_button:
			if(GameConfig.loginManager.fangCount>0){
				GameConfig.loginManager.fangCount--;
				BitmapDrawable  prop = (BitmapDrawable)activity.fangView.getBackground();  
		        if ((prop != null) && (prop.getBitmap().isRecycled())) {  
		        	prop.getBitmap().recycle();  
		          }
		        activity.fangView.setBackgroundDrawable(new BitmapDrawable(activity.fangUsedBitmap));
		        activity.propLayout.setVisibility(View.INVISIBLE);
				GameConfig.loginManager.changePlayType("fang");
				activity.resetTimer();
			}
			break;
		case R.id.table_hei_button:
			if(GameConfig.loginManager.heiCount>0){
				GameConfig.loginManager.heiCount--;
				BitmapDrawable  prop = (BitmapDrawable)activity.heiView.getBackground();  
		        if ((prop != null) && (prop.getBitmap().isRecycled())) {  
		        	prop.getBitmap().recycle();  
		          }
		        activity.heiView.setBackgroundDrawable(new BitmapDrawable(activity.heiUsedBitmap));
		        activity.propLayout.setVisibility(View.INVISIBLE);
				GameConfig.loginManager.changePlayType("hei");
				activity.resetTimer();
			}
			break;
		case R.id.table_hong_button:
			if(GameConfig.loginManager.hongCount>0){
				GameConfig.loginManager.hongCount--;
				BitmapDrawable  prop = (BitmapDrawable)activity.fangView.getBackground();  
		        if ((prop != null) && (prop.getBitmap().isRecycled())) {  
		        	prop.getBitmap().recycle();  
		          }
		        activity.hongView.setBackgroundDrawable(new BitmapDrawable(activity.hongUsedBitmap));
		        activity.propLayout.setVisibility(View.INVISIBLE);
				GameConfig.loginManager.changePlayType("hong");
				activity.resetTimer();
			}
			break;
		case R.id.rplay0:
			// Seat 0's detail panel opens only if a view with id 300 exists; seats 1 to 3 check
			// 10300, 20300 and 30300.
			if(activity.findViewById(300)!=null){
				activity.playerLayout0.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rplayer0_button:
			// Hides the seat hint and calls loginManager.sendPlay for seat 0; the other three seat
			// buttons do the same for seats 1 to 3.
			activity.seatHint0.setVisibility(View.INVISIBLE);
			GameConfig.loginManager.sendPlay(0);
			break;
		case R.id.rack0_button:
			{
				Log.d("ccc", "id.rmplay_button0");
				// Finds the client whose game_id equals getSeatIndex(0). The loop does not stop
				// early, so if several clients match, the last one wins.
				int gameId0=GameConfig.loginManager.getSeatIndex(0);
				PKPlayer otherPlayer0=null;
				PKPlayer myPlayer0=GameConfig.loginManager.player;
				int size0 = GameConfig.loginManager.clients.size();
				for (int j = 0; j < size0; j++) {
					if(GameConfig.loginManager.clients.get(j).game_id==gameId0){
						otherPlayer0 = GameConfig.loginManager.clients.get(j);
					}
				}
				// An empty seat does nothing, and a PC occupant is always removed. A human is
				// removed only when this player's getHUIYUAN() is strictly higher: a lower level
				// shows a message, and equal levels such as 2 and 2 do nothing. Seats 1 to 3
				// repeat this with their own index.
				if(otherPlayer0!=null){
					if(otherPlayer0.isPC){//对方是机器人
						GameConfig.loginManager.removePlay(0);
			    	}else{
			    		if(myPlayer0.getHUIYUAN()<otherPlayer0.getHUIYUAN()){
			    			activity.showMessage("会员级别不够，无法踢人!");
					    }else if(myPlayer0.getHUIYUAN()>otherPlayer0.getHUIYUAN()){
					    	GameConfig.loginManager.removePlay(0);
				    	}
			    	}
				}
			}
			break;
		case R.id.rplayer1:
			if(activity.findViewById(10300)!=null){
				activity.playerLayout1.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rplayer1_button:
			activity.seatHint1.setVisibility(View.INVISIBLE);
			GameConfig.loginManager.sendPlay(1);
			break;
		case R.id.rack1_button:
			{
				int gameId1=GameConfig.loginManager.getSeatIndex(1);
				PKPlayer myPlayer1=GameConfig.loginManager.player;
				PKPlayer otherPlayer1=null;
				int size1 = GameConfig.loginManager.clients.size();
				for (int j = 0; j < size1; j++) {
					if(GameConfig.loginManager.clients.get(j).game_id==gameId1){
						otherPlayer1 = GameConfig.loginManager.clients.get(j);
					}
				}
				if(otherPlayer1!=null){
					if(otherPlayer1.isPC){//对方是机器人
						GameConfig.loginManager.removePlay(1);
			    	}else{
			    		if(myPlayer1.getHUIYUAN()<otherPlayer1.getHUIYUAN()){
			    			activity.showMessage("会员级别不够，无法踢人!");
					    }else if(myPlayer1.getHUIYUAN()>otherPlayer1.getHUIYUAN()){
					    	GameConfig.loginManager.removePlay(1);
				    	}
			    	}
				}
			}
			break;
		case R.id.rplayer2:
			if(activity.findViewById(20300)!=null){
				activity.playerLayout2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rplayer2_button:
			activity.seatHint2.setVisibility(View.INVISIBLE);
			GameConfig.loginManager.sendPlay(2);
			break;
		case R.id.rack2_button:
			{
				int gameId2=GameConfig.loginManager.getSeatIndex(2);
				PKPlayer myPlayer2=GameConfig.loginManager.player;
				PKPlayer otherPlayer2=null;
				int size2 = GameConfig.loginManager.clients.size();
				for (int j = 0; j < size2; j++) {
					if(GameConfig.loginManager.clients.get(j).game_id==gameId2){
						otherPlayer2 = GameConfig.loginManager.clients.get(j);
					}
				}
				if(otherPlayer2!=null){
					if(otherPlayer2.isPC){//对方是机器人
						GameConfig.loginManager.removePlay(2);
			    	}else{
			    		if(myPlayer2.getHUIYUAN()<otherPlayer2.getHUIYUAN()){
			    			activity.showMessage("会员级别不够，无法踢人!");
					    }else if(myPlayer2.getHUIYUAN()>otherPlayer2.getHUIYUAN()){
					    	GameConfig.loginManager.removePlay(2);
				    	}
			    	}
				}
			}
			break;
		case R.id.rplayer3:
			if(activity.findViewById(30300)!=null){
				activity.playerLayout3.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rplayer3_button:
			activity.seatHint3.setVisibility(View.INVISIBLE);
			GameConfig.loginManager.sendPlay(3);
			break;
		case R.id.rack3_button:
			{
				int gameId3=GameConfig.loginManager.getSeatIndex(3);
				PKPlayer myPlayer3=GameConfig.loginManager.player;
				PKPlayer otherPlayer3=null;
				int size3 = GameConfig.loginManager.clients.size();
				for (int j = 0; j < size3; j++) {
					if(GameConfig.loginManager.clients.get(j).game_id==gameId3){
						otherPlayer3 = GameConfig.loginManager.clients.get(j);
					}
				}
				if(otherPlayer3!=null){
					if(otherPlayer3.isPC){//对方是机器人
						GameConfig.loginManager.removePlay(3);
			    	}else{
			    		if(myPlayer3.getHUIYUAN()<otherPlayer3.getHUIYUAN()){
			    			activity.showMessage("会员级别不够，无法踢人!");
					    }else if(myPlayer3.getHUIYUAN()>otherPlayer3.getHUIYUAN()){
					    	GameConfig.loginManager.removePlay(3);
				    	}
			    	}
				}
			}
			break;
		default:
			break;
		}

	}
}
