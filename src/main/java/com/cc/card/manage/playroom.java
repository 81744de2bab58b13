package com.cc.card.manage;

import java.io.Serializable;

/**
 * 大厅房间
 */
public class playroom implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ROOMNAME = "";// 房间名
	private int ROOMCOUNT = 0;// 在线人数
	private int ROOMDISHU = 0;// 底注
	private int ROOMOUT = 20;// 超时秒数

	public playroom(String roomName, int roomCount, int roomDishu, int roomOut) {
		ROOMNAME = roomName;
		ROOMCOUNT = roomCount;
		ROOMDISHU = roomDishu;
		ROOMOUT = roomOut;
	}

	public String getROOMNAME() {
		return ROOMNAME;
	}

	public int getROOMCOUNT() {
		return ROOMCOUNT;
	}

	public void setROOMCOUNT(int roomCount) {
		ROOMCOUNT = roomCount;
	}

	public int getROOMDISHU() {
		return ROOMDISHU;
	}

	public int getROOMOUT() {
		return ROOMOUT;
	}
}
