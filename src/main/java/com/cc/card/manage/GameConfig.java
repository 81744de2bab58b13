package com.cc.card.manage;

import com.cc.kg.mina.MinaClientHandler;

/**
 * <b>GameConfig.java</b> <br/> <h2>类/变量的说明</h2> <br/>
 * GameConfig为全局变量统一管理
 */
public final class GameConfig 
{
	/**
	 * Built at class load and shared by every caller, including ReconnectTask.
	 */
	public static MinaClientHandler connection = new MinaClientHandler();
	public static LoginManager loginManager = new LoginManager();
	/**
	 * The game server's address: a setting, pointed at the server that this run uses.
	 */
	public static ServerInfo serverInfo = new ServerInfo();
	public static int versionId = 29; 	 // 客户端版本号
	/**
	 * GameConfig.screenWidth 屏幕总宽度 
	 */
	public static int screenWidth = 800;
	/**
	 * GameConfig.screenHeight 屏幕总高度
	 */
	public static int screenHeight = 480;
	
	
	
	public static float widthScale = 1;	//屏幕宽度与800的比例
	public static float heightScale = 1;	//屏幕高度与480的比例
	
	public static float scale = 1.0f; //液晶屏幕的缩放比例
	/**
	 * GameConfig.textSize 字体大小
	 */
	public static float textSize = 12.0f;
	
	/**
	 * 手机屏幕的像素值：density：pixel/density = dp
	 */
	public static float density = 1.0f; 
	
	public static float huiyuanRate = 30; //会员每级每月的价格(huiyuanint.txt)
	
	public static float endCloseWidth = 25; //endclosewh.txt

	/** 游戏服务器地址 */
	public static final class ServerInfo {
		public String host = System.getProperty("game.server.host", "127.0.0.1");
		public int port = Integer.getInteger("game.server.port", 9123);
	}
}
