package com.cc.kg.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResponseParserTest {

	/**
	 * Builds a parser for the raw pay result and parses it at once.
	 */
	static PayResponseParser parse(String response) {
		PayResponseParser parser = new PayResponseParser(response);
		parser.parse();
		return parser;
	}

	@Test
	public void paidNeedsStatus9000AndSuccessTrueAndTheOrderComesFromOutTradeNo() {
		// Paid needs both resultStatus {9000} and success "true". The payload is the out_trade_no
		// value without its quotes.
		PayResponseParser paid = parse("resultStatus={9000};memo={};result={partner=\"p\"&out_trade_no=\"7_20240101120000_j_1000_1_1000\"&success=\"true\"}");
		assertTrue(paid.valid && paid.paid);
		assertEquals("7_20240101120000_j_1000_1_1000", paid.getPayload());

		// A paid result without out_trade_no still counts as paid, with an empty payload.
		PayResponseParser noOrder = parse("resultStatus={9000};memo={};result={success=\"true\"}");
		assertTrue(noOrder.paid);
		assertEquals("", noOrder.getPayload());

		PayResponseParser notTrue = parse("resultStatus={9000};memo={处理中};result={success=\"false\"}");
		assertTrue(notTrue.valid);
		assertFalse(notTrue.paid);

		// Any other status is valid but unpaid, and the memo becomes the message.
		PayResponseParser failed = parse("resultStatus={4000};memo={订单支付失败};result={success=\"true\"}");
		assertTrue(failed.valid);
		assertFalse(failed.paid);
		assertEquals("订单支付失败", failed.message);

		// Without the braced form the result is neither valid nor paid.
		PayResponseParser notForm = parse("resultStatus=9000;success=\"true\"");
		assertFalse(notForm.valid || notForm.paid);
	}

	@Test
	public void signingRefusesAKeyThatIsNotAPrivateKey() throws Exception {
		// An empty key and a string that is not a private key both end in
		// GeneralSecurityException, never in a signature.
		for (String key : new String[] { "", "bm90IGEga2V5" }) {
			try {
				CipherUtil.encrypt("partner=\"p\"&out_trade_no=\"7_1_j_1000_1_1000\"", key);
				fail("signed with " + key);
			} catch (GeneralSecurityException refused) {
			}
		}
	}
}
