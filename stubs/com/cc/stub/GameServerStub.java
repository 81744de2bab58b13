/*
 * Plain stand-in for the game server: a MINA acceptor on 127.0.0.1 that answers the client's
 * requests (shared/PROTOCOL.md) from accounts, coins, rooms and games it keeps in memory. Robots
 * fill seats on request; they are always ready and always pass. It is not the real server.
 */
package com.cc.stub;

import com.cc.card.manage.GameRoomMg;
import com.cc.card.manage.playroom;
import com.cc.kg.mina.Amessage;
import com.cc.kg.pai.PKPlayer;
import com.cc.kg.pai.PuKe;
import com.cc.kg.pai.PuKes;
import com.cc.kg.saxp.PaiSaxReader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class GameServerStub extends IoHandlerAdapter {
	static final String NO_COINS = "你的金币不足,请点击'商城'获取金币。";

	/** 一张桌子：房间、所属大厅(-1为私人房间)、各座位的手牌、已准备的座位、最后出牌的座位 */
	static final class Table {
		final GameRoomMg room = new GameRoomMg();
		final int hall;
		final Map<Integer, Vector<Integer>> hands = new HashMap<Integer, Vector<Integer>>();
		final Set<Integer> ready = new HashSet<Integer>();
		int leader = -1;
		String nowpuke = "";

		Table(int hall, int id, String name, int stake, int timeOut, String pass) {
			this.hall = hall;
			room.room_id = id;
			room.room_name = name;
			room.room_dizhu = stake;
			room.timeOut = timeOut;
			room.room_pass = pass;
		}
	}

	private final Map<String, PKPlayer> players = new HashMap<String, PKPlayer>();// 账号 -> 玩家
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, IoSession> sessions = new HashMap<String, IoSession>();
	private final Map<String, String> locations = new HashMap<String, String>();
	private final Set<String> orders = new HashSet<String>();
	private final List<String> inbox = new ArrayList<String>();// 玩家留言
	private final List<playroom> halls = new ArrayList<playroom>();
	private final List<Table> tables = new ArrayList<Table>();// 前几张是私人房间，其后是大厅的桌子
	private final PuKes deck;
	private final Random random = new Random();
	private NioSocketAcceptor acceptor;
	private int nextId = 10000;
	private int nextRoomId = 100;

	public GameServerStub() {
		try {
			InputStream in = new FileInputStream("src/main/assets/pai.xml");
			try {
				deck = new PuKes(new PaiSaxReader().parse(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("pai.xml", e);
		}
		halls.add(new playroom("新手场", 0, 10, 20));
		halls.add(new playroom("普通场", 0, 100, 20));
		halls.add(new playroom("高手场", 0, 5000, 15));
		tables.add(new Table(-1, 0, "好友房", 5, 20, ""));
		tables.add(new Table(-1, 1, "密码房", 5, 20, "888"));
		Table full = new Table(-1, 2, "满员房", 5, 20, "");
		tables.add(full);
		for (int i = 0; i < full.room.room_shu; i++) {
			seat(full, robot(i), i);
		}
	}

	public int start(int port) {
		acceptor = new NioSocketAcceptor();
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory(Amessage.class.getClassLoader());
		codec.accept("com.cc.*", "java.lang.*", "java.util.*", "[Ljava.lang.*");
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		acceptor.setHandler(this);
		acceptor.setReuseAddress(true);
		try {
			acceptor.bind(new InetSocketAddress("127.0.0.1", port));
		} catch (Exception e) {
			throw new IllegalStateException("bind " + port, e);
		}
		return acceptor.getLocalAddress().getPort();
	}

	public void stop() {
		acceptor.unbind();
		acceptor.dispose(true);
	}

	@Override
	public synchronized void sessionClosed(IoSession session) {
		// 玩家留在桌上，重新登录后回到牌局(13)
		while (sessions.values().remove(session)) {
		}
	}

	@Override
	public synchronized void messageReceived(IoSession session, Object object) {
		Amessage m = (Amessage) object;
		String mac = m.play_mac;
		if (m.operation_type == 0) {
			login(session, m);
			return;
		} else if (m.operation_type == 25 || m.operation_type == 26) {
			account(session, m);
			return;
		}
		PKPlayer p = players.get(mac);
		if (p == null) {
			Amessage a = reply(22);
			a.server_message = "请重新登录";
			session.write(a);
			return;
		}
		sessions.put(mac, session);
		Table t = tableOf(p);
		switch (m.operation_type) {
		case 5:
			if (t != null && t.room.isGame && p.game_id == t.room.goplay_no) {
				if (play(t, p.game_id, m.goPuke)) {
					autoPlay(t);
				} else {
					send(mac, reply(6));
				}
			}
			break;
		case 9:
			join(p, mac, m);
			break;
		case 10: {
			Amessage a = reply(10);
			for (Table each : tables) {
				if (each.hall == -1) {
					a.myyouxiChang.add(listed(each.room));
				}
			}
			send(mac, a);
			break;
		}
		case 12:
			if (t != null && !t.room.isGame) {
				t.ready.add(p.game_id);
				Amessage a = reply(12);
				a.result = p.game_id;
				toRoom(t, a);
				dealIfReady(t);
			}
			break;
		case 14:
		case 23:
			leave(p);
			break;
		case 15:
			if (t != null && t.room.isGame) {
				chooseTrump(t, m.my_room.A_type);
			}
			break;
		case 17:
			if (t != null && !t.room.isGame && m.game_id >= 0 && m.game_id < t.room.room_shu && at(t, m.game_id) == null) {
				PKPlayer r = robot(m.game_id);
				seat(t, r, m.game_id);
				Amessage a = reply(2);
				a.pplay = r;
				toRoom(t, a);
				dealIfReady(t);
			} else {
				notice(mac, "无法添加机器人");
			}
			break;
		case 18: {
			Amessage a = reply(18);
			if (m.pplay.getNAME().trim().equals("")) {
				a.result = 1;
			} else {
				p.setNAME(m.pplay.getNAME());
				p.setSEX(m.pplay.getSEX());
				p.setTOUSRC(m.pplay.getTOUSRC());
			}
			a.pplay = p;
			send(mac, a);
			break;
		}
		case 19:
			kick(t, p, mac, m.game_id);
			break;
		case 20: {
			Amessage a = reply(20);
			for (int i = 0; i < halls.size(); i++) {
				int count = 0;
				for (Table each : tables) {
					if (each.hall == i) {
						count += each.room.clients.size();
					}
				}
				halls.get(i).setROOMCOUNT(count);
				a.myplayrooms.add(halls.get(i));
			}
			send(mac, a);
			break;
		}
		case 21:
			p.isPC = m.pplay.isPC;
			if (t != null) {
				Amessage a = reply(21);
				a.game_id = p.game_id;
				a.pplay = p;
				toRoom(t, a);
				autoPlay(t);
			}
			break;
		case 22: {
			Amessage a = reply(22);
			a.server_message = p.getNAME() + ":" + m.server_message;
			if (t != null) {
				toRoom(t, a);
			} else {
				send(mac, a);
			}
			break;
		}
		case 24:
			inbox.add(p.getID() + ":" + m.server_message);
			notice(mac, "留言已收到,谢谢您的反馈!");
			break;
		case 27: {
			p.setSCORE(p.getSCORE() + m.result);
			Amessage a = reply(27);
			a.result = m.result;
			a.server_message = m.server_message;
			a.pplay = p;
			send(mac, a);
			break;
		}
		case 28:
			// 第一次报告位置时告诉客户端报告的间隔(毫秒)和距离(米)
			if (locations.put(mac, m.server_message) == null) {
				Amessage a = reply(28);
				a.server_message = "3600000,1000";
				send(mac, a);
			}
			break;
		case 29:
			pay(p, mac, m.server_message);
			break;
		case 30:
			roomPass(t, p, mac, m);
			break;
		default:
			break;
		}
	}

	/** 0: 登录，新的设备号即新账号；牌局进行中再发13 */
	private void login(IoSession session, Amessage m) {
		Amessage a = reply(0);
		if (m.play_mac == null || m.play_mac.equals("")) {
			a.result = 1;
			session.write(a);
			return;
		}
		PKPlayer p = players.get(m.play_mac);
		if (p == null) {
			p = newAccount(m.play_mac, "游客" + (nextId + 1));
		}
		sessions.put(m.play_mac, session);
		int rank = 1;
		for (PKPlayer each : players.values()) {
			if (each.getSCORE() > p.getSCORE()) {
				rank++;
			}
		}
		p.setPASSWD("" + rank);
		a.pplay = p;
		session.write(a);
		Table t = tableOf(p);
		if (t != null && t.room.isGame) {
			a = reply(13);
			a.room_type = t.hall;
			a.my_room = t.room;
			a.pplay = p;
			a.game_id = p.game_id;
			a.nowplay_no = t.room.nowplay_no;
			a.nowtype = t.room.nowtype;
			a.goplay_no = t.room.goplay_no;
			a.nowpuke = t.nowpuke;
			a.mypuke = ids(t.hands.get(p.game_id));
			session.write(a);
		}
	}

	/** 25: 注册；26: 账号登录 */
	private void account(IoSession session, Amessage m) {
		Amessage a = reply(m.operation_type);
		String pass = passwords.get(m.play_mac);
		if (m.operation_type == 25 && players.containsKey(m.play_mac)) {
			a.result = 1;
			a.server_message = "账户名已存在,请换一个!";
		} else if (m.operation_type == 25) {
			newAccount(m.play_mac, m.play_mac);
			passwords.put(m.play_mac, m.pplay.getUSERNAME());
			a.play_mac = m.play_mac;
		} else if (pass != null && pass.equals(m.pplay.getUSERNAME())) {
			a.play_mac = m.play_mac;
		} else {
			a.result = 1;
			a.server_message = "账户名或密码错误!";
		}
		session.write(a);
	}

	private PKPlayer newAccount(String mac, String name) {
		PKPlayer p = new PKPlayer();
		p.setID(++nextId);
		p.setNAME(name);
		p.setSEX("x");
		p.setTOUSRC("1");
		p.setSCORE(1000);
		players.put(mac, p);
		return p;
	}

	private PKPlayer robot(int seat) {
		PKPlayer r = new PKPlayer();
		r.setNAME("机器人" + (seat + 1));
		r.setSEX(random.nextBoolean() ? "x" : "y");
		r.setTOUSRC("" + (1 + random.nextInt(30)));
		r.setSCORE(10000);
		r.isPC = true;
		return r;
	}

	/** 9: 快速游戏(-2)、大厅(行号)、私人房间(-1，room_id为行号，server_message为密码) */
	private void join(PKPlayer p, String mac, Amessage m) {
		Table t = null;
		int type = m.room_type;
		if (type == -1) {
			t = tables.get(m.my_room.room_id);
			if (!t.room.room_pass.equals("") && !t.room.room_pass.equals(m.server_message)) {
				notice(mac, "房间密码错误!");
				return;
			} else if (t.room.isGame || t.room.clients.size() >= t.room.room_shu) {
				notice(mac, "房间已满人!");
				return;
			}
		} else if (type == -2) {
			type = 0;
			while (type + 1 < halls.size() && halls.get(type + 1).getROOMDISHU() <= p.getSCORE()) {
				type++;
			}
		}
		if (p.getSCORE() < (t != null ? t.room.room_dizhu : halls.get(type).getROOMDISHU())) {
			notice(mac, NO_COINS);
			return;
		}
		leave(p);
		for (int i = tables.size() - 1; t == null && i >= 0; i--) {
			Table each = tables.get(i);
			if (each.hall == type && !each.room.isGame && each.room.clients.size() < each.room.room_shu) {
				t = each;
			}
		}
		if (t == null) {
			t = new Table(type, nextRoomId++, halls.get(type).getROOMNAME(), halls.get(type).getROOMDISHU(),
					halls.get(type).getROOMOUT(), "");
			tables.add(t);
		}
		int seat = 0;
		while (at(t, seat) != null) {
			seat++;
		}
		p.isPC = false;
		p.game_id = seat;
		Amessage a = reply(2);
		a.pplay = p;
		toRoom(t, a);
		seat(t, p, seat);
		a = reply(9);
		a.room_type = type;
		a.my_room = t.room;
		a.game_id = seat;
		a.pplay = p;
		send(mac, a);
	}

	/** 坐下：clients按座位号排序，机器人总是已准备 */
	private void seat(Table t, PKPlayer p, int seat) {
		p.game_id = seat;
		int i = 0;
		while (i < t.room.clients.size() && ((PKPlayer) t.room.clients.get(i)).game_id < seat) {
			i++;
		}
		t.room.clients.add(i, p);
		if (macOf(p) == null) {
			t.ready.add(seat);
		}
	}

	private void unseat(Table t, PKPlayer p) {
		t.room.clients.remove(p);
		t.ready.remove(p.game_id);
		t.hands.remove(p.game_id);
	}

	/** 14/23: 离开房间，牌局中离开则本局结束；大厅的桌子没人了就拆掉，私人房间清空 */
	private void leave(PKPlayer p) {
		Table t = tableOf(p);
		if (t == null) {
			return;
		}
		unseat(t, p);
		if (t.room.isGame) {
			over(t, null);
		}
		Amessage a = reply(14);
		a.game_id = p.game_id;
		a.my_room = t.room;
		toRoom(t, a);
		p.game_id = -1;
		if (owner(t) != null) {
			return;
		} else if (t.hall != -1) {
			tables.remove(t);
		} else {
			t.room.clients.clear();
			t.ready.clear();
		}
	}

	/** 19: 踢人，机器人随时可踢，真人要会员级别更高 */
	private void kick(Table t, PKPlayer p, String mac, int seat) {
		PKPlayer k = t == null ? null : at(t, seat);
		if (k == null || t.room.isGame) {
			return;
		}
		String kmac = macOf(k);
		if (kmac != null && p.getHUIYUAN() <= k.getHUIYUAN()) {
			notice(mac, "会员级别不够，无法踢人!");
			return;
		}
		unseat(t, k);
		k.game_id = -1;
		Amessage a = reply(19);
		a.my_room = t.room;
		a.result = seat;
		a.server_message = "你被" + p.getNAME() + "请出了房间";
		toRoom(t, a);
		if (kmac != null) {
			send(kmac, a);
		}
	}

	/** 满座且都准备好就发牌(3)：洗牌后每人同样多张，房主先出 */
	private void dealIfReady(Table t) {
		GameRoomMg r = t.room;
		if (r.clients.size() < r.room_shu || t.ready.size() < r.clients.size()) {
			return;
		}
		List<Integer> ids = new ArrayList<Integer>(deck.pukemapint.keySet());
		Collections.shuffle(ids, random);
		int n = ids.size() / r.clients.size();
		r.isGame = true;
		r.A_type = "";
		r.nowtype = -1;
		t.nowpuke = "";
		for (int i = 0; i < r.clients.size(); i++) {
			PKPlayer c = (PKPlayer) r.clients.get(i);
			Vector<Integer> hand = new Vector<Integer>(ids.subList(i * n, i * n + n));
			Collections.sort(hand);
			t.hands.put(c.game_id, hand);
			c.Atypes = "";
			c.isA = 0;
			for (Integer id : hand) {
				PuKe k = deck.pukemapint.get(id);
				if (k.shupai.getName().equals("A")) {
					c.Atypes = c.isA++ == 0 ? k.p_type : c.Atypes + "," + k.p_type;
				}
			}
		}
		t.leader = owner(t).game_id;
		r.goplay_no = t.leader;
		r.nowplay_no = t.leader;
		for (Object each : r.clients) {
			PKPlayer c = (PKPlayer) each;
			if (macOf(c) != null) {
				Amessage a = reply(3);
				a.my_room = r;
				a.mypuke = ids(t.hands.get(c.game_id));
				send(macOf(c), a);
			}
		}
		// 没有真人拿到A时，由拿到A的机器人选大A，免得牌局停住
		PKPlayer chooser = null;
		for (Object each : r.clients) {
			PKPlayer c = (PKPlayer) each;
			if (c.isA > 0 && (chooser == null || macOf(c) != null)) {
				chooser = c;
			}
		}
		if (chooser != null && macOf(chooser) == null) {
			chooseTrump(t, chooser.Atypes.split(",")[0]);
		}
	}

	/** 15: 选定大A的花色；第一次选定后开始出牌 */
	private void chooseTrump(Table t, String type) {
		boolean first = t.room.A_type.equals("");
		t.room.A_type = type;
		Amessage a = reply(15);
		a.my_room = t.room;
		a.goplay_no = t.room.goplay_no;
		toRoom(t, a);
		if (first) {
			autoPlay(t);
		}
	}

	/** 5: 出牌或"n"不出；一圈没人要则出牌人自由出牌(nowtype -1)；手上没牌则结束 */
	private boolean play(Table t, int seat, String goPuke) {
		GameRoomMg r = t.room;
		Vector<Integer> hand = t.hands.get(seat);
		if (!goPuke.equals("n")) {
			Vector<Integer> ids = new Vector<Integer>();
			Vector<PuKe> cards = new Vector<PuKe>();
			for (String each : goPuke.split(",")) {
				Integer id = Integer.valueOf(each.trim());
				if (!hand.contains(id) || ids.contains(id)) {
					return false;
				}
				ids.add(id);
				cards.add(deck.pukemapint.get(id));
			}
			int type = PuKes.getType(cards);
			if (type == -1) {
				return false;
			}
			hand.removeAll(ids);
			r.nowtype = type;
			t.nowpuke = goPuke;
			t.leader = seat;
		}
		r.nowplay_no = seat;
		r.goplay_no = (seat + 1) % r.room_shu;
		if (r.goplay_no == t.leader) {
			r.nowtype = -1;
		}
		Amessage a = reply(5);
		a.nowplay_no = seat;
		a.nowtype = r.nowtype;
		a.nowpuke = t.nowpuke;
		a.goplay_no = r.goplay_no;
		a.my_room = r;
		toRoom(t, a);
		if (hand.isEmpty()) {
			over(t, at(t, seat));
		}
		return true;
	}

	/** 托管的座位(机器人和托管的真人)不出；一圈没人要、轮到它自由出牌时出手上第一张 */
	private void autoPlay(Table t) {
		GameRoomMg r = t.room;
		while (r.isGame && !r.A_type.equals("") && at(t, r.goplay_no).isPC) {
			Vector<Integer> hand = t.hands.get(r.goplay_no);
			if (!play(t, r.goplay_no, r.goplay_no == t.leader ? "" + hand.get(0) : "n")) {
				return;
			}
		}
	}

	/** 7: 结束，赢家得其他人的底注；winner为null时(有人离开)不输赢 */
	private void over(Table t, PKPlayer winner) {
		GameRoomMg r = t.room;
		r.isGame = false;
		r.A_type = "";
		r.nowtype = -1;
		int stake = r.room_dizhu;
		for (Object each : r.clients) {
			PKPlayer c = (PKPlayer) each;
			String mac = macOf(c);
			int coins = 0;
			if (winner == c) {
				coins = stake * (r.clients.size() - 1);
				c.setWINCOUNT(c.getWINCOUNT() + 1);
			} else if (winner != null) {
				coins = -Math.min(stake, c.getSCORE());
				c.setLOSECOUNT(c.getLOSECOUNT() + 1);
			}
			c.setSCORE(c.getSCORE() + coins);
			if (mac != null) {
				c.isPC = false;
				t.ready.remove(c.game_id);
				Amessage a = reply(7);
				a.my_room = r;
				a.result = coins;
				a.server_message = winner == null ? "有玩家离开,本局结束"
						: winner == c ? "恭喜你赢了" + coins + "金币" : winner.getNAME() + "先出完牌,你输了" + (-coins) + "金币";
				a.pplay = c;
				send(mac, a);
			}
		}
		t.hands.clear();
	}

	/** 29: 已付款的订单 userId_time_类型_..., j_金币_RMB_比例 加金币，h_RMB_级别_月数 会员，s_RMB 捐赠 */
	private void pay(PKPlayer p, String mac, String order) {
		String[] data = order.split("_");
		Amessage a = reply(29);
		a.server_message = order;
		if (data.length < 4 || !orders.add(order)) {
			a.result = 1;
		} else if (data[2].equals("j")) {
			p.setSCORE(p.getSCORE() + Integer.parseInt(data[3]));
		} else if (data[2].equals("h")) {
			long now = System.currentTimeMillis();
			long end = Math.max(now, p.getHUIYUAN_END_TIME().getTime());
			if (p.getHUIYUAN() == 0) {
				p.setHUIYUAN_BEGIN_TIME(new Date(now));
			}
			p.setHUIYUAN(Math.max(p.getHUIYUAN(), Integer.parseInt(data[4])));
			p.setHUIYUAN_END_TIME(new Date(end + Integer.parseInt(data[5]) * 30L * 86400000L));
		}
		a.pplay = p;
		send(mac, a);
	}

	/** 30: "select"取房间密码，"update"改密码(只有房主可以) */
	private void roomPass(Table t, PKPlayer p, String mac, Amessage m) {
		if (t == null) {
			return;
		}
		if (m.server_message.equals("update")) {
			if (owner(t) != p) {
				notice(mac, "只有房主才能设置房间密码!");
				return;
			}
			t.room.room_pass = m.my_room.room_pass;
		} else if (!m.server_message.equals("select")) {
			return;
		}
		Amessage a = reply(30);
		a.server_message = m.server_message;
		a.my_room = t.room;
		send(mac, a);
	}

	/** 私人房间列表里的房间：有密码只显示有密码，不显示密码本身 */
	private GameRoomMg listed(GameRoomMg g) {
		GameRoomMg r = new GameRoomMg();
		r.room_id = g.room_id;
		r.room_name = g.room_name;
		r.room_dizhu = g.room_dizhu;
		r.room_shu = g.room_shu;
		r.isGame = g.isGame;
		r.clients = g.clients;
		r.room_pass = g.room_pass.equals("") ? "" : "有密码";
		return r;
	}

	private Table tableOf(PKPlayer p) {
		for (Table t : tables) {
			if (t.room.clients.contains(p)) {
				return t;
			}
		}
		return null;
	}

	/** 桌上第一个真人：房主，也是发牌后先出牌的人 */
	private PKPlayer owner(Table t) {
		for (Object each : t.room.clients) {
			if (macOf((PKPlayer) each) != null) {
				return (PKPlayer) each;
			}
		}
		return null;
	}

	private PKPlayer at(Table t, int seat) {
		for (Object each : t.room.clients) {
			if (((PKPlayer) each).game_id == seat) {
				return (PKPlayer) each;
			}
		}
		return null;
	}

	/** 真人的账号，机器人为null */
	private String macOf(PKPlayer p) {
		for (Map.Entry<String, PKPlayer> e : players.entrySet()) {
			if (e.getValue() == p) {
				return e.getKey();
			}
		}
		return null;
	}

	private static String ids(Vector<Integer> hand) {
		StringBuilder sb = new StringBuilder();
		for (Integer id : hand) {
			sb.append(sb.length() == 0 ? "" : ",").append(id);
		}
		return sb.toString();
	}

	private static Amessage reply(int op) {
		Amessage a = new Amessage();
		a.operation_type = op;
		return a;
	}

	private void notice(String mac, String text) {
		Amessage a = reply(22);
		a.server_message = text;
		send(mac, a);
	}

	private void toRoom(Table t, Amessage a) {
		for (Object each : t.room.clients) {
			String mac = macOf((PKPlayer) each);
			if (mac != null) {
				send(mac, a);
			}
		}
	}

	private void send(String mac, Amessage a) {
		IoSession s = sessions.get(mac);
		if (s != null && s.isConnected()) {
			s.write(a);
		}
	}
}
