package com.cc.kg.mina;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.cc.card.manage.GameConfig;
import com.cc.kg.reconnect.ReconnectTask;
import com.cc.kg.ui.HandlerHost;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 与游戏服务器的连接，把收到的消息交给当前界面的 handler
 */
public final class MinaClientHandler extends IoHandlerAdapter {
	public IoSession session = null;
	public NioSocketConnector connector = null;
	public HandlerHost current = null;// 当前界面
	public boolean resumed = false;// 当前界面是否在前台
	public boolean active = false;// 是否允许重连
	public boolean connecting = false;// 重连线程是否在跑
	public boolean reconnectEnabled = true;
	public Thread reconnectThread = null;

	/** 连接服务器，旧的连接先关闭 */
	public synchronized void createSession() {
		IoSession old = session;
		// Cleared first, so the closing of the old session is not taken for a lost link.
		session = null;
		if (old != null) {
			old.closeNow().awaitUninterruptibly();
		}
		if (connector != null) {
			connector.dispose();
		}
		// A fresh connector for each session; the previous one was disposed just above.
		connector = new NioSocketConnector();
		connector.setConnectTimeoutMillis(10000);
		// Objects are decoded with Amessage's class loader and only for class names matching the
		// accepted patterns. "[Ljava.lang.*" covers arrays of java.lang types; any other class is
		// rejected on decode.
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory(Amessage.class.getClassLoader());
		codec.accept("com.cc.*", "java.lang.*", "java.util.*", "[Ljava.lang.*");
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		connector.setHandler(this);
		// Host and port are read on every call, so new server info takes effect at the next
		// createSession.
		ConnectFuture future = connector.connect(new InetSocketAddress(GameConfig.serverInfo.host, GameConfig.serverInfo.port));
		// Blocks the calling thread until connected or the 10 s connect timeout runs out.
		future.awaitUninterruptibly();
		// On a failed connect getSession throws, and session stays null.
		session = future.getSession();
		Log.d("ccc", "MinaClientHandler.createSession " + session.getRemoteAddress());
	}

	/**
	 * Messages are dropped while no screen is current; current is read once so a change between
	 * check and use cannot null it.
	 */
	private void post(Message message) {
		HandlerHost host = current;
		if (host != null) {
			host.getHandler().sendMessage(message);
		}
	}

	@Override
	public void sessionOpened(IoSession s) {
		// Held before the screen hears of it, so its login finds the session connected.
		session = s;
		Message message = new Message();
		// what codes sent to the screen: 2 opened (arg1 0), 0 a server message under "ams", 1 link
		// lost.
		message.what = 2;
		message.arg1 = 0;
		post(message);
	}

	@Override
	public void messageReceived(IoSession s, Object object) {
		Message message = new Message();
		message.what = 0;
		Bundle bundle = new Bundle();
		// Any received object that is not an Amessage throws ClassCastException here.
		bundle.putSerializable("ams", (Amessage) object);
		message.setData(bundle);
		post(message);
	}

	@Override
	public void sessionClosed(IoSession s) {
		// Only the close of the current session counts. Sessions replaced in createSession
		// (session cleared first) send no lost-link message and start no reconnect.
		if (s != session) {
			return;
		}
		Log.d("ccc", "MinaClientHandler.sessionClosed");
		Message message = new Message();
		message.what = 1;
		post(message);
		// A new reconnect thread starts on each such close, only while both flags are set.
		if (reconnectEnabled && active) {
			reconnectThread = new Thread(new ReconnectTask());
			reconnectThread.start();
		}
	}

	@Override
	public void exceptionCaught(IoSession s, Throwable cause) {
		Log.e("ccc", "MinaClientHandler.exceptionCaught " + cause);
	}
}
