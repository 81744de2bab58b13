package com.cc.kg.mina;

import com.cc.card.manage.GameRoomMg;
import com.cc.kg.pai.PKPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 客户端与服务器之间的消息，operation_type 表示消息类型
 */
public class Amessage implements Serializable {
	private static final long serialVersionUID = 1L;
	public int operation_type = -1;// 消息类型
	public int result = 0;// 结果，0 表示成功
	public int qno = 0;// 流水号
	public int versionid = 0;// 客户端版本号
	public String play_mac = "";// 账号
	public PKPlayer pplay = new PKPlayer();// 玩家信息
	public GameRoomMg my_room = new GameRoomMg();// 房间信息
	public int room_type = -2;// 房间类型
	public int game_id = -1;// 座位号
	public String server_message = "";// 服务器消息
	public int guanggaoid = 0;// 广告数
	public String goPuke = "";// 出的牌，"n" 表示不出
	public int nowplay_no = 0;// 出牌人
	public int nowtype = -1;// 牌型，-1 表示自由出牌
	public String nowpuke = "";// 桌上的牌
	public int goplay_no = 0;// 下个出牌人
	public String jiaPai = "";// 加到出牌人手上的牌
	public String mypuke = "";// 自己手上的牌
	public Vector myyouxiChang = new Vector();// 私人房间列表 (GameRoomMg)
	public List myplayrooms = new ArrayList();// 大厅房间列表 (playroom)
}
