/*
 * Turns a grid position into an avatar prefix and index stored on TouActivity. It then decodes the
 * matching asset under tou/ and shows it in avatarImage.
 */
package com.cc.kg.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;

final class TouItemClickListener implements AdapterView.OnItemClickListener {

	final TouActivity touActivity;
	
	TouItemClickListener(TouActivity _activity) {
		touActivity = _activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 前30个头像为x系列,其后为y系列
		if (position + 1 > 30) {
			touActivity.avatarPrefix = "y";
			// For example, position 34 gives "y" and 34 + 1 - 30 = 5, so tou/y5.jpg, while
			// position 29 gives x30.
			touActivity.avatarIndex = new StringBuilder().append(
					position + 1 - 30).toString();
		} else {
			touActivity.avatarPrefix = "x";
			touActivity.avatarIndex = new StringBuilder().append(position + 1)
					.toString();
		}
		try {
			Bitmap b = BitmapFactory.decodeStream(touActivity.assets.open("tou/"
					+ touActivity.avatarPrefix + touActivity.avatarIndex + ".jpg"));
			touActivity.avatarImage.setImageBitmap(b);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("ccc", "加载图片错误!!!!!");
		}
	}
}
