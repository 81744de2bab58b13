package com.adsmogo.model.config;

/**
 * 一个广告平台的配置。
 * 
 */
public final class AdapterConfig {
	// 广告平台的类型,AdsMogoAdapter.finalize 输出到日志
	public int type;
}
