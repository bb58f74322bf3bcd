/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 uppercase hex
 * digits.
 */
package com.galrovel.android.ad.sdk.internal.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class Md5Utils {

	private static final byte[] table = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07,0x08 };
	public static final String md5(String key){
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(key.getBytes("utf-8"));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
		}
		byte[] bytes = md5.digest();
		StringBuffer buf = new StringBuffer();
		for(int i=0;i<bytes.length;i++){
			// Single-digit bytes are padded: 0x0A gives a, which is written as 0a and becomes 0A
			// after uppercasing, so every byte takes two characters.
			if(Integer.toHexString(0xFF & bytes[i]).length() == 1){
				buf.append("0").append(Integer.toHexString(0xff & bytes[i]));
			}else{
				buf.append(Integer.toHexString(0xFF & bytes[i]));
			}
		}
		return buf.toString().toUpperCase(Locale.US);
	}
	
}
