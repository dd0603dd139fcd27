/*
 * Encrypts text with AES/CBC/PKCS5Padding under a fixed key and IV, then renders the ciphertext as
 * lowercase hex. Because the key and IV never change, equal texts give equal hex, which the tests
 * rely on.
 */
package org.evlefen.worldofsin;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the purchase notices for the server: AES/CBC with the key and IV held here.
 */
public class MCrypt {

	private static final String iv = "wos-notice-iv-16";
	private static final String secretKey = "wos-notice-key16";

	public byte[] encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	/**
	 * Two hex digits per byte, with negative bytes written unsigned: -1 gives "ff". An empty array
	 * gives "".
	 */
	public static String bytesToHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data)
			hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
