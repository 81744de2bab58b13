/*
 * Base type for ad adapters: it keeps a shared static list, holds one adapter configuration per
 * instance, and logs that configuration's type when the instance is finalized.
 */
package com.adsmogo.adapter;

import com.adsmogo.util.Logger;

import java.util.ArrayList;

public abstract class AdsMogoAdapter {
	public static void init() {
	}

	public static ArrayList adapters = new ArrayList();

	private com.adsmogo.model.config.AdapterConfig adapterConfig;

	@Override
	protected void finalize() {
		Logger.logVerbose("AdLink SDK", (new StringBuilder(
				"AdsMogoAdapter finalize,type:")).append(
				this.adapterConfig == null ? null : Integer.valueOf(this.adapterConfig.type)).toString());
	}

	@Override
	public Object clone() {
		Object object = null;
		try {
			object = super.clone();
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
		return object;
	}
}
