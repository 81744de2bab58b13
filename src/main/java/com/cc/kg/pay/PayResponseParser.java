package com.cc.kg.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析支付宝返回的支付结果: resultStatus={..};memo={..};result={..}
 * @ClassName: PayResponseParser
 *
 */
public final class PayResponseParser {

	/**
	 * memo is matched lazily and result greedily to the last "}", so braces inside result stay in
	 * it. matches() needs the whole string in this form.
	 */
	private static final Pattern FORM = Pattern
			.compile("resultStatus=\\{(.*?)\\};memo=\\{(.*?)\\};result=\\{(.*)\\}");

	private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"([^\"]*)\"");

	private final String response;

	/** 返回串是支付宝的结果格式 */
	public boolean valid = false;

	/** 已支付: resultStatus 9000 且 result 中 success="true" */
	public boolean paid = false;

	/** memo: 支付宝给出的说明 */
	public String message = "";

	private String payload = "";

	public PayResponseParser(String response) {
		this.response = response;
	}

	/**
	 * Until parse runs, valid and paid are false and message and payload are "". A null response
	 * throws.
	 */
	public final void parse() {
		Matcher form = FORM.matcher(response);
		valid = form.matches();
		if (!valid) {
			return;
		}
		message = form.group(2);
		String result = form.group(3);
		paid = form.group(1).equals("9000") && result.contains("success=\"true\"");
		Matcher tradeNo = TRADE_NO.matcher(result);
		// Only the first out_trade_no is taken.
		payload = tradeNo.find() ? tradeNo.group(1) : "";
	}

	/** 订单号 out_trade_no (玩家ID_时间_类型_...), 没有时为"" */
	public final String getPayload() {
		return payload;
	}
}
