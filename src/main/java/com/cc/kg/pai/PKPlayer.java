package com.cc.kg.pai;

import java.io.Serializable;
import java.util.Date;

/**
 * 玩家信息
 */
public class PKPlayer implements Serializable {
	/**
	 * Java serialization ties the stream to these field names and serialVersionUID 1; renaming or
	 * retyping a field stops objects written with the old layout from reading.
	 */
	private static final long serialVersionUID = 1L;
	private int ID = 0;
	private String USERNAME = "";// 登录密码
	private String PASSWD = "";// 排名 (注册时为设备地址)
	private String NAME = "";// 昵称
	/**
	 * ClientActivity plays a different pass tone only for "y"; any other value gets the default.
	 */
	private String SEX = "x";// 性别 x/y
	private String TOUSRC = "1";// 头像
	private int SCORE = 0;// 金币
	private int HUIYUAN = 0;// 会员级别
	/**
	 * Both dates default to construction time, so they are not null unless set to null.
	 */
	private Date HUIYUAN_BEGIN_TIME = new Date();
	private Date HUIYUAN_END_TIME = new Date();
	private int WINCOUNT = 0;
	private int LOSECOUNT = 0;
	/**
	 * The public fields below are set by other code. game_id starts at -1, and Atypes is comma
	 * separated, split on ",".
	 */
	public boolean isPC = false;// 是否托管/机器人
	public int game_id = -1;// 座位号
	public String Atypes = "";// 手上A的花色，如 "cao,hong"
	public int isA = 0;// 手上A的数目

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public String getPASSWD() {
		return PASSWD;
	}

	public void setPASSWD(String pASSWD) {
		PASSWD = pASSWD;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public String getTOUSRC() {
		return TOUSRC;
	}

	public void setTOUSRC(String tOUSRC) {
		TOUSRC = tOUSRC;
	}

	public int getSCORE() {
		return SCORE;
	}

	public void setSCORE(int sCORE) {
		SCORE = sCORE;
	}

	public int getHUIYUAN() {
		return HUIYUAN;
	}

	public void setHUIYUAN(int hUIYUAN) {
		HUIYUAN = hUIYUAN;
	}

	public Date getHUIYUAN_BEGIN_TIME() {
		return HUIYUAN_BEGIN_TIME;
	}

	public void setHUIYUAN_BEGIN_TIME(Date hUIYUAN_BEGIN_TIME) {
		HUIYUAN_BEGIN_TIME = hUIYUAN_BEGIN_TIME;
	}

	public Date getHUIYUAN_END_TIME() {
		return HUIYUAN_END_TIME;
	}

	public void setHUIYUAN_END_TIME(Date hUIYUAN_END_TIME) {
		HUIYUAN_END_TIME = hUIYUAN_END_TIME;
	}

	public int getWINCOUNT() {
		return WINCOUNT;
	}

	public void setWINCOUNT(int wINCOUNT) {
		WINCOUNT = wINCOUNT;
	}

	public int getLOSECOUNT() {
		return LOSECOUNT;
	}

	public void setLOSECOUNT(int lOSECOUNT) {
		LOSECOUNT = lOSECOUNT;
	}
}
