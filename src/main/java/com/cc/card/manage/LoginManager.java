package com.cc.card.manage;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.cc.kg.mina.Amessage;
import com.cc.kg.pai.PKPlayer;
import com.cc.kg.pai.PuKe;
import com.cc.kg.pai.PuKes;
import com.cc.kg.ui.LoginActivity;

import java.util.ArrayList;
import java.util.Vector;

//房间状况
public final class LoginManager {
	public String updateUrl="";//新版本的下载地址(versionurl.txt)
	public PKPlayer player;//玩家信息
	public Vector<PKPlayer> clients = new Vector<PKPlayer>();//同游戏在线玩家
	public Vector<PuKe> myCards = new Vector<PuKe>();//自己手上的牌
	public String myATypes="";//自己手上A的花色，发牌时设置
	public int roomType=-2;//房间类型
	public int roomId=-1;//房间号
	public String roomName="";//房间名
	public int seatCount=-1;//房间座位数
	public int baseStake=5;//底注
	public int gameId=-1;//自己的游戏id
	public String playType="";//与牌的p_type比较的花色
	public int nowPlayNo;//当前出牌人
	public int nowType=-1;//当前牌型，-1表示没有需要压的牌
	public Vector<PuKe> lastPlayedCards = new Vector<PuKe>();// 上家出的牌
	public PuKes deck;// 主要为pukemapint服务
	public int goPlayNo=0;//下个出牌人
	public ArrayList pais;//pai.xml里的牌
	public long lastMessageTime=-1;
	public int adCount=0;//广告数
	public int sequenceNo=-2;//流水号，发送消息时qno取此值+1
	public boolean isGame=true;
	public boolean isMing=false;//是否允许明牌
	public boolean isAddPc=false;//是否配机器人,
	public boolean musicOn=false;//是否播放音乐(music.txt)
	public boolean soundOn=false;//是否打开音效(sheng.txt)
	public boolean isAutoPlay=true;//是否掉线自动代打
	
	public int timeOut=20;
	public int roundCount=0;
	public int timerInt=0;
	public int caoCount,fangCount,heiCount,hongCount;//四个花色按钮还可使用的次数
	public String playMac=null;
	
	public int sendCount=0;//累计发送消息数
	public int recvCount=0;//累计接受消息数
	public int retryCount=0;//累计重试发送消息数
	public int errorCount=0;//累计错误数
	public Vector cache=new Vector();
	
	public LoginActivity activity = null;

	public LoginManager() {
		player = new PKPlayer();
	}

	/** 请求连接 */
	public final void sendConnectRequest() {
		try {
			Amessage message = new Amessage();
			message.play_mac = playMac;
			message.pplay = player;
			message.versionid = GameConfig.versionId;
			message.operation_type = 0;

			sendMessage(message);
			Log.d("ccc", "请求连接 ");
		} catch (Exception e) {
			try {
				activity.showToast("连接服务器失败");
			} catch (Exception ex) {
				ex.printStackTrace();
			    }
			}
	}

	/**
	 * @desc 初始化游戏中需要的相关信息
	 */
	public final void applyGameState(Amessage message) {       
		roomId = message.my_room.room_id;
		roomType = message.room_type;
		roomName = message.my_room.room_name;
		this.player = message.pplay;
		this.nowPlayNo = message.nowplay_no;
		this.nowType = message.nowtype;
		this.playType=message.my_room.A_type;
		this.goPlayNo=message.goplay_no;
		this.gameId=message.game_id;
		this.seatCount = message.my_room.room_shu;
		this.baseStake = message.my_room.room_dizhu;
		this.timeOut=message.my_room.timeOut;
		this.timerInt=message.my_room.timer_int;
		this.isGame = message.my_room.isGame;
		this.isMing = message.my_room.isMG;
		this.isAddPc = message.my_room.isAddPC;
		// Cleared before being refilled so that cards from the previous state never carry over.
		this.lastPlayedCards.removeAllElements();
		// An empty nowpuke means there is no previous play, and lastPlayedCards stays empty.
		// Otherwise it is a comma-separated list of integer card ids. An id that is not a number
		// throws NumberFormatException.
		if (!message.nowpuke.equals("")) {// 判断是否有上一次的出牌
			String[] played = message.nowpuke.split("\\,");
			for (int i = 0; i < played.length; i++) {
				this.lastPlayedCards.add(deck.pukemapint.get(Integer.valueOf(played[i])));
			}
		}
	       
		this.myCards.removeAllElements();
		if (!message.mypuke.equals("")) {
			String[] mPuke = message.mypuke.split("\\,");
			PuKe pk;
			for (String each : mPuke) {
				pk = this.deck.pukemapint.get(Integer.valueOf(each));
				this.myCards.add(pk);
			}
		}
		// clients is replaced by the message's Vector, not copied, so both refer to the same
		// object.
		this.clients = message.my_room.clients;
	}
	/**
	 * 发送信息给服务器
	 * 
	 * @param message
	 */
	public final void sendMessage(Amessage message) {
		// qno is always sequenceNo + 1. sequenceNo is not changed here, so repeated sends carry
		// the same qno until another part of the program updates it.
		message.qno = this.sequenceNo + 1;
		try {
        // Writes only on a live session. Otherwise showStatus(2) is shown. A thrown exception
        // shows status 1 instead, and the message is dropped either way without retry.
        if (GameConfig.connection.session != null
				&& GameConfig.connection.session.isConnected())
			GameConfig.connection.session.write(message);
		else {
			GameConfig.connection.current.showStatus(2);
		}
		} catch (Exception ex) {
			GameConfig.connection.current.showStatus(1);
		}
	}

	public final void connectServer() {
		try {
	        GameConfig.connection.createSession();
		} catch (Exception e) {
			try {
				activity.showToast("连接服务器失败");
			} catch (Exception ex) {
				ex.printStackTrace();
			    }
			}
	}


	/** 请求私人房间列表 */
	public final void loadSirenRooms() {
		Amessage message = new Amessage();
		message.operation_type = 10;
		message.play_mac = playMac;

		sendMessage(message);
	}

	/**
	 * 当前游戏对应的gameid
	 * 
	 * @param offset
	 * @return 对应的game_id
	 */
	public final int getSeatIndex(int offset) {
		// Turns a view offset back into an absolute seat. It inverts getSeatOffset. Example: with
		// seatCount 4 and gameId 1, game_no is 2, so offset 0 gives seat 2, offset 1 gives seat 3,
		// and offset 3 gives seat 1. An offset equal to game_no returns 0.
		int game_no = this.seatCount - this.gameId - 1;
		return offset > game_no ? offset - game_no : offset < game_no ? this.gameId + 1 + offset : 0;
	}

	/**
	 * 座位号相对自己的偏移，自己的座位返回-1
	 * @param index
	 * @return
	 */
	public final int getSeatOffset(int index) {
		// Example: with seatCount 4 and gameId 1, seats 2, 3 and 0 map to offsets 0, 1 and 2, and
		// seat 1, your own, gives -1.
		return index > this.gameId ? index - this.gameId - 1
				: index < this.gameId ? this.seatCount + index - this.gameId - 1
						: -1;
	}

	public final void removePlay(int firstViewPlayNo) {
		Amessage message = new Amessage();
		message.operation_type = 19;
		message.play_mac = playMac;
		message.game_id = this.getSeatIndex(firstViewPlayNo);
		sendMessage(message);
		Log.d("ccc", "rmPlay-----------------"+firstViewPlayNo);
	}

	public final void sendPlay(int firstViewPlayNo) {
		Amessage message = new Amessage();
		message.operation_type = 17;
		message.play_mac = playMac;
		message.game_id = this.getSeatIndex(firstViewPlayNo);
		sendMessage(message);
	}

	/** 请求大厅的房间列表 */
	public final void loadRooms() {
		Amessage message = new Amessage();
		message.operation_type = 20;
		message.play_mac = playMac;
		sendMessage(message);
	}

	public final void sendResult(int result, String server_message) {
		Amessage message = new Amessage();
		message.operation_type = 27;
		message.play_mac = playMac;
		message.result = result;
		message.server_message = server_message;
		sendMessage(message);

	}

	public final void applyPayment(String server_message, String goPuke) {
		Amessage message = new Amessage();
		message.operation_type = 29;
		message.play_mac = playMac;
		message.server_message = server_message;
		message.goPuke = goPuke;
		sendMessage(message);
	}

	public final void sendPcMode(boolean isPC) {
		Amessage message = new Amessage();
		message.operation_type = 21;
		message.play_mac = playMac;
		// This sets a field on message.pplay and message.my_room, so a new Amessage must already
		// hold these objects, or this throws.
		message.pplay.isPC = isPC;
		sendMessage(message);
	}

	public final void changePlayType(String server_message) {
		Amessage message = new Amessage();
		message.operation_type = 15;
		message.play_mac = playMac;
		message.my_room.A_type = server_message;
		sendMessage(message);
	}

	public final void joinRoom(int room_type, int room_id, String server_message) {
		Amessage message = new Amessage();
		message.operation_type = 9;
		message.play_mac = playMac;
		message.versionid = GameConfig.versionId;
		message.room_type = room_type;
		message.my_room.room_id = room_id;
		message.server_message = server_message;
		sendMessage(message);
	}
	
	public final void startLocationUpdates(int accuracy,int distance) {
	    // Acquire a reference to the system Location Manager
	    LocationListener locationListener = new GpsLocationListener(this);
	    LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

	    // Updates are requested only when the network provider is on. The Criteria built here is
	    // never passed to the request.
	    if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){  
	         Criteria criteria = new Criteria();     
	         criteria.setAccuracy(Criteria.ACCURACY_FINE);     //设置为最大精度     
	         criteria.setAltitudeRequired(false);     //不要求海拔信息     
	         criteria.setBearingRequired(false);     //不要求方位信息     
	         criteria.setCostAllowed(false);     //是否允许付费     
	         criteria.setPowerRequirement(Criteria.POWER_LOW);     //低功耗
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, accuracy, distance, locationListener);
           Log.d("ccc", "GPSActivity: getLocation: Wifi定位开始");  
      }  
	 }

	/**
	 * Unlike applyGameState, this leaves the hand, the last play and the turn fields as they are,
	 * and only updates isPC on the existing player.
	 */
	public final void applyRoomInfo(Amessage message) {
		this.roomType = message.room_type;
		this.roomId = message.my_room.room_id;
		this.roomName = message.my_room.room_name;
		this.seatCount = message.my_room.room_shu;
		this.baseStake = message.my_room.room_dizhu;
		this.playType = message.my_room.A_type;
		this.gameId = message.game_id;
		this.isGame = message.my_room.isGame;
		this.timeOut=message.my_room.timeOut;
		this.player.isPC = message.pplay.isPC;
		this.clients = message.my_room.clients;
		this.isMing = message.my_room.isMG;
		this.isAddPc = message.my_room.isAddPC;
	}

	/**
	 * Checks a play string against the card now on the table. "" is always invalid and "n" is
	 * always accepted. Anything else is a comma-separated list of card ids. Type -1 from
	 * PuKes.getType is rejected. When nowType is -1, any valid type is accepted.
	 */
	public final boolean isValidPlay(String puke) {// 判断是否是合理出牌
		if (puke.equals("")) {
			return false;
		} else {
			if (puke.equals("n")) {
				return true;
			} else {
				String[] pks = puke.split(",");
				Vector<PuKe> tmpPks = new Vector<PuKe>();
				Vector<PuKe> tmpLastPlayedCards = this.lastPlayedCards;
				for (int i = 0; i < pks.length; i++) {
					tmpPks.add(this.deck.pukemapint.get(
							Integer.valueOf(pks[i])));
				}

				int newType = PuKes.getType(tmpPks);
				if (newType == -1) {
					return false;
				} else {
					// nowType -1 means there is nothing to beat, so lastPlayedCards is never
					// indexed on this path.
					if(nowType==-1){
						return true;
					}
					boolean result = false;
					if (nowType == 1) {// 单
						if (tmpLastPlayedCards.get(0).shupai.getName()
								.equals("A")
								&& tmpLastPlayedCards.get(0).p_type
										.equals(this.playType)) {
							// Only a single card named "A" in suit playType reaches this branch.
							// It can be beaten only by type 5 with more than 4 cards, or by any
							// type above 5.
							result = (newType == 5 && tmpPks.size() > 4)
									|| newType > 5;
						} else {
							if (newType >= 5) {
	
								// A type 5 or higher play beats a single if that single's value is
								// below 20 or the play has at least 4 cards. Type 8 also beats it.
								if (tmpLastPlayedCards.get(0).value < 20
										|| tmpPks.size() >= 4) {
									result = true;
								} else {
									if (newType == 8)
										result = true;
									else {
										result = false;
									}
								}
							} else if (newType == 1) {
								if (tmpPks.get(0).shupai.getName().equals("A")
										&& tmpPks.get(0).p_type
												.equals(this.playType)) {
									result = true;
								} else {
									result = tmpPks.get(0).value > tmpLastPlayedCards
											.get(0).value;
								}
	
							} else {
								result = false;
							}
						}
					} else if (nowType == 2) {
						// A pair led by "A" with both cards in suit playType cannot be beaten
						// here. The special pair at the end of the method still returns true.
						if(tmpLastPlayedCards.get(0).shupai.getName().equals("A") && tmpLastPlayedCards.get(0).p_type.equals(this.playType) && tmpLastPlayedCards.get(1).p_type.equals(this.playType)){
							result = false;
						}else{
							if (newType >= 5) {
								result = true;
							} else if (newType == 2) {
								result = tmpPks.get(0).value > tmpLastPlayedCards
										.get(0).value
										&& tmpPks.size() == tmpLastPlayedCards.size();
							} else {
								result = false;
							}
						}
					} else if (nowType == 3) {
						if (newType >= 5) {
							result = true;
						} else if (newType == 3) {
							// Values 14, 15 and 16 are remapped to 1, 2 and 3 only for this
							// comparison, so those cards rank lowest among same-type plays; the
							// lines after the comparison restore them. Both steps must stay
							// paired.
							if(tmpPks.get(0).value==14)tmpPks.get(0).value=1;
							if(tmpPks.get(0).value==15)tmpPks.get(0).value=2;
							if(tmpPks.get(0).value==16)tmpPks.get(0).value=3;
							// tmpLastPlayedCards is the same Vector as lastPlayedCards and the
							// PuKe objects come from deck.pukemapint, so this remap briefly
							// changes shared cards. It must be undone before returning.
							if(tmpLastPlayedCards.get(0).value==14)tmpLastPlayedCards.get(0).value=1;
							if(tmpLastPlayedCards.get(0).value==15)tmpLastPlayedCards.get(0).value=2;
							if(tmpLastPlayedCards.get(0).value==16)tmpLastPlayedCards.get(0).value=3;
							result=tmpPks.get(0).value > tmpLastPlayedCards
									.get(0).value
									&& tmpPks.size() == tmpLastPlayedCards.size();
							// Restores the values changed above. Any early return placed between
							// the remap and this point would leave shared deck cards with the
							// wrong value.
							if(tmpPks.get(0).value==1)tmpPks.get(0).value=14;
							if(tmpPks.get(0).value==2)tmpPks.get(0).value=15;
							if(tmpPks.get(0).value==3)tmpPks.get(0).value=16;
							if(tmpLastPlayedCards.get(0).value==1)tmpLastPlayedCards.get(0).value=14;
							if(tmpLastPlayedCards.get(0).value==2)tmpLastPlayedCards.get(0).value=15;
							if(tmpLastPlayedCards.get(0).value==3)tmpLastPlayedCards.get(0).value=16;
						} else {
							result = false;
						}
					} else if (nowType == 4) {
						if ((newType >= 5 && tmpPks.size() > 3)) {
							result = true;
						} else if (newType == 4) {
							if(tmpPks.get(0).value==14)tmpPks.get(0).value=1;
							if(tmpPks.get(0).value==15)tmpPks.get(0).value=2;
							if(tmpPks.get(0).value==16)tmpPks.get(0).value=3;
							if(tmpLastPlayedCards.get(0).value==14)tmpLastPlayedCards.get(0).value=1;
				            if(tmpLastPlayedCards.get(0).value==15)tmpLastPlayedCards.get(0).value=2;
				            if(tmpLastPlayedCards.get(0).value==16)tmpLastPlayedCards.get(0).value=3;
							result = tmpPks.get(0).value > tmpLastPlayedCards
									.get(0).value
									&& tmpPks.size() == tmpLastPlayedCards.size();
							if(tmpPks.get(0).value==1)tmpPks.get(0).value=14;
							if(tmpPks.get(0).value==2)tmpPks.get(0).value=15;
							if(tmpPks.get(0).value==3)tmpPks.get(0).value=16;
							if(tmpLastPlayedCards.get(0).value==1)tmpLastPlayedCards.get(0).value=14;
							if(tmpLastPlayedCards.get(0).value==2)tmpLastPlayedCards.get(0).value=15;
							if(tmpLastPlayedCards.get(0).value==3)tmpLastPlayedCards.get(0).value=16;
						} else {
							result = false;
						}

						if (newType == 8)
							result = true;
					} else if (nowType == 6) {
						if (newType == 6) {
							if(tmpPks.get(0).value==14)tmpPks.get(0).value=1;
							if(tmpPks.get(0).value==15)tmpPks.get(0).value=2;
							if(tmpPks.get(0).value==16)tmpPks.get(0).value=3;
							if(tmpLastPlayedCards.get(0).value==14)tmpLastPlayedCards.get(0).value=1;
				            if(tmpLastPlayedCards.get(0).value==15)tmpLastPlayedCards.get(0).value=2;
				            if(tmpLastPlayedCards.get(0).value==16)tmpLastPlayedCards.get(0).value=3;
							result = tmpPks.size() > tmpLastPlayedCards.size()||(tmpPks.get(0).value > tmpLastPlayedCards
									.get(0).value
									&& tmpPks.size() == tmpLastPlayedCards.size());
							if(tmpPks.get(0).value==1)tmpPks.get(0).value=14;
							if(tmpPks.get(0).value==2)tmpPks.get(0).value=15;
							if(tmpPks.get(0).value==3)tmpPks.get(0).value=16;
							if(tmpLastPlayedCards.get(0).value==1)tmpLastPlayedCards.get(0).value=14;
							if(tmpLastPlayedCards.get(0).value==2)tmpLastPlayedCards.get(0).value=15;
							if(tmpLastPlayedCards.get(0).value==3)tmpLastPlayedCards.get(0).value=16;
						} else if (newType == 7) {
							if(tmpPks.get(0).value==14)tmpPks.get(0).value=1;
							if(tmpPks.get(0).value==15)tmpPks.get(0).value=2;
							if(tmpPks.get(0).value==16)tmpPks.get(0).value=3;
							if(tmpLastPlayedCards.get(0).value==14)tmpLastPlayedCards.get(0).value=1;
				            if(tmpLastPlayedCards.get(0).value==15)tmpLastPlayedCards.get(0).value=2;
				            if(tmpLastPlayedCards.get(0).value==16)tmpLastPlayedCards.get(0).value=3;
							int count = 0;
							int curVal = tmpPks.get(0).value;

							int i = 0;

							// count is the run length of the first value. It is at least 1 here,
							// so the division below cannot be by zero.
							while (i < tmpPks.size() && tmpPks.get(i).value == curVal) {
								count++;
								i++;
							}
							// Example: 6 cards in runs of 3 give 6/3 == 2, so the play is compared
							// as two groups against a third of the previous play's size.
							if (tmpPks.size() / count == 2) {
								if (tmpPks.size() / 2 > tmpLastPlayedCards.size() / 3) {
									result = true;
								} else {
									result = false;
								}
							} else {
								if (tmpPks.size() >= tmpLastPlayedCards.size()) {
									result = true;
								} else {
									result = false;
								}
							}
							if(tmpPks.get(0).value==1)tmpPks.get(0).value=14;
							if(tmpPks.get(0).value==2)tmpPks.get(0).value=15;
							if(tmpPks.get(0).value==3)tmpPks.get(0).value=16;
							if(tmpLastPlayedCards.get(0).value==1)tmpLastPlayedCards.get(0).value=14;
				            if(tmpLastPlayedCards.get(0).value==2)tmpLastPlayedCards.get(0).value=15;
				            if(tmpLastPlayedCards.get(0).value==3)tmpLastPlayedCards.get(0).value=16;
						} else if (newType == 5) {
							switch (tmpPks.size()) {
							case 7:
								if (tmpLastPlayedCards.size() <= 12) {
									result = true;
								} else {
									result = false;
								}
								break;
							case 8:
								if (tmpLastPlayedCards.size() <= 15) {
									result = true;
								} else {
									result = false;
								}
								break;
							default:
								result = false;
								break;
							}
						} else if (newType == 8) {
							if (tmpPks.size() == 3) {
								if (tmpLastPlayedCards.size() < 10) {
									result = true;
								} else {
									result = false;
								}
							} else if (tmpPks.size() == 4) {
								if (tmpLastPlayedCards.size() <= 15) {
									result = true;
								} else {
									result = false;
								}
							} else {
								result = false;
							}
						} else {
							result = false;
						}
					} else if (nowType == 5) {
						if (newType == 5) {
							if (tmpPks.size() > tmpLastPlayedCards.size() || (tmpPks.size() == tmpLastPlayedCards.size() && tmpPks.get(0).value > tmpLastPlayedCards.get(0).value)) {
								result = true;
							} else {
								result = false;
							}
						} else if (newType == 6) {
							switch (tmpLastPlayedCards.size()) {
							case 7:
								if (tmpPks.size() >= 12) {
									result = true;
								} else {
									result = false;
								}
								break;
							case 8:
								if (tmpPks.size() >= 15) {
									result = true;
								} else {
									result = false;
								}
								break;
							default:
								result = true;
								break;
							}
						} else if (newType == 7) {
							switch (tmpLastPlayedCards.size()) {
							case 7:
								if (tmpPks.size() >= 12) {
									result = true;
								} else {
									result = false;
								}
								break;
							case 8:
								if (tmpPks.size() >= 16) {
									result = true;
								} else {
									result = false;
								}
								break;
							default:
								result = true;
								break;
							}
						} else if (newType == 8) {
							if (tmpPks.size() == 2) {
								if (tmpLastPlayedCards.size() < 7) {
									result = true;
								} else {
									result = false;
								}
							} else if (tmpPks.size() == 3) {
								if (tmpLastPlayedCards.size() <= 7) {
									result = true;
								} else {
									result = false;
								}
							} else if (tmpPks.size() == 4) {
									result = true;
							}else{
								result= false;
							}
						} else {
							result = false;
						}
						// isBoom is 1 only when every card has value 4. Then, if the new play is
						// exactly one card shorter than the last, it beats it whatever the branch
						// above decided. The cardid string built here is not used.
						int isBoom = 1;
						for (int i = 0; i < tmpPks.size(); i++) {
							if (tmpPks.get(i).value != 4) {
								isBoom = 0;
							}
							
						}
						if (isBoom == 1) {
							if (tmpLastPlayedCards.size() - tmpPks.size() == 1) {
							String cardid = "";
							 for(PuKe per:tmpLastPlayedCards){
								 if(cardid.equals("")){
									 cardid=per.getId()+"";
								 }else{
									 cardid=cardid+","+per.getId();
									 }
									}
									result=true;
							}
						} 
					} else if (nowType == 7) {
						if (newType == 5) {
							if (tmpPks.size() == 7) {
								if (tmpLastPlayedCards.size() <= 8) {
									result = true;
								} else {
									result =false;
								}
							} else if (tmpPks.size() == 8) {
								if (tmpLastPlayedCards.size() <= 10) {
									result = true;
								} else {
									result = false;
								}
							} else {
								result = false;
							}
						} else {
							result = false;
						}
						// These checks can only turn result to true, never to false, so the
						// earlier result = false acts as the default.
						if (newType == 6){
								int count = 0;
								int curVal = tmpLastPlayedCards.get(0).value;

								int i = 0;

								while (i < tmpLastPlayedCards.size() && tmpLastPlayedCards.get(i).value == curVal) {
									count++;
									i++;
								}
								if (tmpLastPlayedCards.size() / count == 2) {
									if (tmpPks.size() / 3 >= tmpLastPlayedCards.size() / 2) {
										result = true;
									}
								} else {
									if (tmpPks.size() > tmpLastPlayedCards.size()) {
									result = true;
									}
								}
							}else if (newType == 7) {
								int countOfNewCards = 0;
		
								int lastVal = -1;
								for (int i = 0; i < tmpPks.size(); i++) {
									if (tmpPks.get(i).value != lastVal) {
										lastVal = tmpPks.get(i).value;
										countOfNewCards++;
									}
								}
		
								// countOfNewCards counts changes of value in order, so it equals
								// the number of groups only if equal values are adjacent. count is
								// the average group size.
								int count = tmpPks.size() / countOfNewCards;
		
								int countOfLastCards = 0;
								int lastValOfLast = -1;
								for (int i = 0; i < tmpLastPlayedCards.size(); i++) {
									if (tmpLastPlayedCards.get(i).value != lastValOfLast) {
										lastValOfLast = tmpLastPlayedCards.get(i).value;
										countOfLastCards++;
									}
								}
		
								int countOfLast = tmpLastPlayedCards.size()
										/ countOfLastCards;
		
								if (count == countOfLast) {
									if (countOfNewCards > countOfLastCards) {
									result = true;
								} else if (countOfNewCards == countOfLastCards) {
										if (tmpPks.get(0).value > tmpLastPlayedCards
															.get(0).value) {
										result = true;
										}
									}
								} else if (count > countOfLast) {
									// Larger groups still win if group size plus group count is
									// not smaller. Example: 3 groups of 4 against 4 groups of 3
									// gives 7 >= 7, so the play is accepted.
									if (count + countOfNewCards >= countOfLast + countOfLastCards) {
										result = true;
									}
								}
							}else if (newType == 8) {
								if (tmpPks.size() == 3) {
									if (tmpLastPlayedCards.size() < 10) {
										result = true;
									}
								} else if (tmpPks.size() == 4) {
									if (tmpLastPlayedCards.size() < 14) {
										result = true;
									}
								}
							}
					} else if (nowType == 8) {
						// What beats a type 8 depends on how many cards it has: 2, 3 or 4. Any
						// other size cannot be beaten except by another type 8 through the sum
						// check below.
						if(tmpLastPlayedCards.size()==2){
							if(newType == 5){
								if(tmpPks.size()>=7){
									result = true;
								}else{
									result = false;
								}
							}else if(newType == 6){
								if(tmpPks.size()>=9){
									result = true;
								}else{
									result = false;
								}
							}else if(newType == 7){
								if(tmpPks.size()>=8){
									result = true;
								}else{
									result = false;
								}
							}else{
								result = false;
							}
						}else if(tmpLastPlayedCards.size()==3){
							if(newType == 6){
								if(tmpPks.size()>=12){
									result = true;
								}else{
									result = false;
								}
							}else if(newType == 7){
								if(tmpPks.size()>=10){
									result = true;
								}else{
									result = false;
								}
							}else{
								result = false;
							}
						}else if(tmpLastPlayedCards.size()==4){
							if(newType == 6){
								if(tmpPks.size()>=18){
									result = true;
								}else{
									result = false;
								}
							}else if(newType == 7){
								if(tmpPks.size()>=14){
									result = true;
								}else{
									result = false;
								}
							}else{
								result = false;
							}
						}else{
							result = false;
						}
						// For type 8 against type 8, the play wins when the sum of its card values
						// is strictly greater than the sum for the last play. This can override
						// the size table above.
						if(newType==8){
							int newValue = 0;
							for (int i = 0; i < tmpPks.size(); i++) {
								newValue += tmpPks.get(i).value;
							}
							int lastValue = 0;
							for (int i = 0; i < tmpLastPlayedCards.size(); i++) {
								lastValue += tmpLastPlayedCards.get(i).value;
							}
							if (lastValue < newValue) {
								result = true;
							}
						}
					} else {
						result = false;
					}
					// 花色为playType的一对A总是可以出
					if(newType==2 && tmpPks.get(0).p_type.equals(this.playType) && tmpPks.get(1).p_type.equals(this.playType) && tmpPks.get(0).shupai.getName().equals("A")){
						return true;
					}
					return result;
				}
			}
		}
	}

}
