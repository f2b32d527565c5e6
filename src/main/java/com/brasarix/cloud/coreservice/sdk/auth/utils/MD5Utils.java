/*
 * Hashes a string or byte array with MD5 and hands the digest to StringUtils.bytes2Hex, so "abc"
 * gives 900150983cd24fb0d6963f7d28e17f72, as StringUtilsTest checks.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	/**
	 * 字符串按UTF-8取MD5
	 * @param str
	 * @return 32位小写MD5，失败返回null
	 */
	public static String md5(String str) {
		// A null str throws NullPointerException here, before any hashing.
		return md5(str.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @param bytes
	 * @return 32位小写MD5，失败返回null
	 */
	public static String md5(byte[] bytes) {
		try {
			return StringUtils.bytes2Hex(MessageDigest.getInstance("MD5").digest(bytes));
		} catch (NoSuchAlgorithmException ex) {
			return null;
		}
	}

}
