package com.dorderel.strive.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signatures: the lower-case hex SHA-1 of the parameter string.
 */
public class SignatureUtil {

	public static String SHA1(String str) {
		try {
			// Fixed UTF-8, so the digest does not depend on the device's default charset.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff drops the byte's sign and %02x keeps leading zeros, so the result is
				// always 40 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide SHA-1, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The token joins the sorted parameters as a last "&token=" pair, as UpdataAppAcountFragment
	 * builds it by hand.
	 */
	public static String SHA1(String params, String token) {
		return SHA1(params + "&token=" + token);
	}
}
