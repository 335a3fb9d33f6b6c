/*
 * Computes the MD5 digest of the text's UTF-8 bytes and returns it as lowercase hex, or an empty
 * string if anything fails.
 */
package com.manager.etrans.util;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5 {

	private String text;

	public MD5(String text) {
		this.text = text;
	}

	/**
	 * 32位小写MD5
	 */
	public String getMd5_32() {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// The mask turns a byte of -1 into 255, which prints as "ff". The 16 digest bytes
				// give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
