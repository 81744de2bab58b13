/*
 * Holds request path patterns whose %s placeholders are filled in elsewhere, plus the domain
 * suffixes to try; the debug flag narrows that domain list to a single entry.
 */
package com.adsmogo.util;

import java.util.ArrayList;

public final class ApiUrls {

	public static boolean debug = false;

	public static final ArrayList domains = new StringArrayList(new String[] {
			"com", "org", "mobi", "net" });

	
	public static String configPath = "/cf/%s/%s/%s/%s";

	
	public static String statPath = "/stat/307/%s/%s/%s/%s/%s?uuid=%s";


	public static String versionPath = "/ver/%s/%s";

	
	public static String adPathSimple = "/ad/9/307/%s/%s/%s/%s?uuid=%s";
	
	public static String adPathFull = "/ad/9/307/%s/%s/%s/%s/%s/%s?uuid=%s";

	
	public static String adPath45 = "/ad/45/307/%s/%s/%s/%s/%s/%s?uuid=%s";
	
	public static String adPath27 = "/ad/27/307/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	
	public static String adPath48 = "/ad/48/307/%s/%s/%s/%s/%s/%s/%s?uuid=%s";

	public static String adPath48Ext = "/ad/48/307/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s";

	public static String adPath54 = "/ad/54/307/%s/%s/%s/%s/%s/%s/%s?uuid=%s";


	public static String batchPath = "/batch.ashx";


	/**
	 * Unlike the other patterns, no '?' comes before uuid=, so the values placed in the last two
	 * slots must carry the query separator.
	 */
	public static String clickPath = "/clk/307/%s/%s/%s/%s/%s/%s/%s%suuid=%s";


	public static String actionPath = "/act/307/%s/%s/%s/%s/%s/%s/%s?uuid=%s";


	public static String ipPath = "/GetIP.ashx";


	public static String installedAppPath = "/InstalledApp.ashx?uuid=%s&pn=%s&mac=%s";

	/**
	 * In debug mode a new one-element list is built on each call; otherwise the shared static list
	 * is returned, so any change a caller makes to it persists.
	 */
	public static ArrayList getDomains() {
		return debug ? new StringArrayList(new String[] { "com" })
				: domains;
	}
}
