package com.cc.kg.ui;

import android.content.Intent;
import android.view.View;

import com.cc.kg.R;

/**
 * JinBiListActivity的按钮监听器: 返回首页, 打开帮助
 * @ClassName: JinBiClickListener
 *
 */
final class JinBiClickListener implements View.OnClickListener {

	final JinBiListActivity activity;

	JinBiClickListener(JinBiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// One Intent serves both buttons; a click on any other view builds it but starts nothing.
		Intent intent = new Intent();
		if (v.getId() == R.id.buttonJinbiReturn) {
			intent.setClass(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.buttonJinbiOpenHelp) {
			intent.setClass(activity, HelpActivity.class);
			activity.startActivity(intent);
		}
	}
}
