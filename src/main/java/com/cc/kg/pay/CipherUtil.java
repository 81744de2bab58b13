package com.cc.kg.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付订单签名
 * @ClassName: CipherUtil
 *
 */
public final class CipherUtil {

	/**
	 * RSA (SHA1withRSA) signature of content in UTF-8, with key a Base64 PKCS#8 private key; the
	 * signature comes back in Base64. A key that is not such a key (an empty one too) throws, and
	 * the order is not paid.
	 */
	public static String encrypt(String content, String key) throws Exception {
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
		PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(privateKey);
		// The verifier must hash the same UTF-8 bytes; another encoding of the same text gives a
		// different signature.
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the signature on one line with no line breaks inside.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
