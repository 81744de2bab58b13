/*
 * Callback for point-total changes from the Baidu app-offers library. It only logs the
 * currentPoints value it is given.
 */
package com.cc.kg.ui;

import android.util.Log;

import com.baidu.mobads.appoffers.PointsChangeListener;

/**
 * 积分墙改变积分监听器
 * @ClassName: PointsListener
 *
 */
final class PointsListener implements PointsChangeListener {

	final ShopActivity shopActivity;
	
	PointsListener(ShopActivity _activity) {
		shopActivity = _activity;
	}
	@Override
	public void onPointsChanged(int currentPoints) {
		Log.d("ccc", "百度积分墙获取积分: " + currentPoints);
	}
}
