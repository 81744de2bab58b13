package com.cc.kg.reconnect;

/**
 * 输入过滤：只保留英文字母和数字
 */
public final class TextFilter {
	public static String filter(String text) {
		// Drops everything else, Chinese letters and spaces too, so the result can be "". A null
		// text throws.
		return text.replaceAll("[^a-zA-Z0-9]", "");
	}
}
