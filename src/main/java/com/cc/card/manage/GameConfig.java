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
	public static int rowHeight = 29; 	 // 行高
	/**
	 * GameConfig.screenWidth 屏幕总宽度 
	 */
	public static int screenWidth = 800;
	/**
	 * GameConfig.screenHeight 屏幕总高度
	 */
	public static int screenHeight = 480;
	
	
	
	public static float reloginActive = 1;	//连接时隔多少时长再次连接
	public static float reloginOnDisconnect = 1;	//断开时隔多少时长再次进入连接 
	
	public static float scale = 1.0f; //液晶屏幕的缩放比例
	/**
	 * GameConfig.textSize 字体大小
	 */
	public static float textSize = 12.0f;
	
	/**
	 * 手机屏幕的像素值：density：pixel/density = dp
	 */
	public static float density = 1.0f; 
	
	public static float itemWidth = 30; 
	
	public static float itemHeight = 25; 

	/** 游戏服务器地址 */
	public static final class ServerInfo {
		public String host = System.getProperty("game.server.host", "127.0.0.1");
		public int port = Integer.getInteger("game.server.port", 9123);
	}
}
