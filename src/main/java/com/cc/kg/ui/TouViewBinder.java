/*
 * SimpleAdapter binder that puts Bitmap values into ImageViews itself. It returns false for every
 * other view and data pair, which leaves those to the adapter's default binding.
 */
package com.cc.kg.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class TouViewBinder implements SimpleAdapter.ViewBinder {
	
	final TouActivity touActivity;
	
	TouViewBinder(TouActivity _activity) {
		touActivity = _activity;
	}

	@Override
	public boolean setViewValue(View view, Object data,
			String textRepresentation) {
		// 判断是否为我们要处理的对象
		if (view instanceof ImageView && data instanceof Bitmap) {
			ImageView iv = (ImageView) view;
			iv.setImageBitmap((Bitmap) data);
		} else {
			return false;
		}
		return true;
	}
}
