/*
 * Application subclass holding a private activity list, with a private constructor.
 */
package com.cc.card.manage;

import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

	private List activities = new LinkedList();
	
	private MyApplication() {
	}
	
}
