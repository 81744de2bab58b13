package com.cc.card.manage;

import android.location.Location;
import android.location.LocationListener;
import android.util.Log;

import com.cc.kg.mina.Amessage;

/**
 * 位置变化时把经纬度发给服务器
 */
public final class GpsLocationListener implements LocationListener {
	final LoginManager manager;

	public GpsLocationListener(LoginManager _manager) {
		manager = _manager;
	}

	@Override
	public void onLocationChanged(Location location) {
		Amessage message = new Amessage();
		message.operation_type = 28;
		message.play_mac = manager.playMac;
		message.server_message = location.getLatitude() + "," + location.getLongitude();
		manager.sendMessage(message);
		Log.d("ccc", "GpsLocationListener: " + message.server_message);
	}
}
