/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters. It returns an empty
 * string for null or empty input and for any hashing error.
 */
package com.app.cache;

import java.security.MessageDigest;

public final class Md5Hasher
{
	public static String md5(String input)
	{
		String result;
		if ((input != null) && (input.length() != 0))
		{
			try
			{
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.reset();
				messageDigest.update(input.getBytes("UTF-8"));
				byte[] digestBytes = messageDigest.digest();
				StringBuilder builder = new StringBuilder();
				int length = digestBytes.length;
				for (int j = 0; j < length; j++)
				{
					// Masking makes each byte unsigned, and one-digit results get a leading zero:
					// byte -1 becomes "ff" and byte 10 becomes "0a".
					int value = 0xFF & digestBytes[j];
					String hex = Integer.toHexString(value);
					if (hex.length() == 1)
						builder.append("0").append(hex);
					else
						builder.append(hex);
				}
				return builder.toString();
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
				result = "";
			}
		}
		else
			result = "";
		return result;
	}
}
