/*
 * Serializable holder of one room's settings and turn state, kept in public mutable fields with no
 * methods or synchronization, so callers read and write them directly.
 */
package com.cc.card.manage;

import com.cc.kg.pai.PuKes;

import java.io.Serializable;
import java.util.Vector;

public class GameRoomMg  implements Serializable{
	private static final long serialVersionUID = 1L;
	public int room_id = -1;
	public String room_name = "";
	public int room_dizhu = 100;
	public int roombei_shu = 1;
	public int room_shu = 5;
	public String room_pass = "";
	public int timeOut = 20;
	public int timer_int = 20;
	public String A_type = "";
	public boolean isMG = false; // 是否必抢地主
	public boolean isAddPC = false; // 是否加倍
	public int nowplay_no = 0; // 当前玩家出牌
	public int nowtype = -1;// 当前玩家牌型
	public Vector now_puke = new Vector(); // 当前出牌点数
	public int goplay_no = 0; // 跟牌玩家
	public int gotype = -1;
	public Vector goPuke = new Vector();
	public String jiaPai = ""; // 加培显示
	public Vector clients = new Vector();
	public boolean isGame = false;
	/**
	 * Null until assigned, so readers must check before use.
	 */
	public PuKes puKes = null;
	
	public Vector paiints_wei = new Vector();
	public Vector paiints_yi = new Vector();
	
	/**
	 * Starts at -1, like room_id, nowtype and gotype.
	 */
	public int game_rs = -1;
}
