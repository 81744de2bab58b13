package com.cc.card.manage;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的图片转换
 * @ClassName: ShareImageHelper
 *
 */
public final class ShareImageHelper {

	/** 图片转为 PNG 字节 */
	public static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
