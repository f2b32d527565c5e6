/*
 * Signs and checks a list of call arguments with an access key and a shared secret. The arguments
 * are Java-serialized to hex and put after the key, the secret and a fresh 32-character random
 * string, and that text is hashed with MD5Utils. getSignture returns the random string followed by
 * the hash. checkSignture splits a received value at character 32, looks up the caller's secret
 * through SdkPropUtil, rebuilds the hash and compares.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DubboItfUtil {
	
	
	private static String paramsToString(Object... objs) {
		try {
			
			StringBuilder sb=new StringBuilder();
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(out);
			
			if (objs!=null&&objs.length>0) {
				// The byte stream is not reset between objects, so each pass hex-encodes every
				// object written so far; both sides build the string the same way.
				for (Object obj : objs) {
					oos.writeObject(obj);
					oos.flush();	
					byte[] bs = out.toByteArray();
					sb.append(StringUtils.bytes2Hex(bs));					
				}		
			}
			
			return sb.toString();		
			
		} catch (Exception ex) {
			throw new IllegalArgumentException("params can not be serialized", ex);
		}
	}
	
	
	public static String getSignture(Object... objs) {
		
		String accesskey=SdkPropUtil.getAccessKey();		
		String secret=SdkPropUtil.getSecret();
		String random=StringUtils.getUniqeLowerCaseStringWithuuid();
		
		String signStr=accesskey+secret+random+paramsToString(objs);
		
		return random+MD5Utils.md5(signStr);
	}
	
	public static boolean checkSignture(String accesskey,String signStr,Object... objs) {
		
		String secret=SdkPropUtil.getSecretFromMap(accesskey);
		
		if (secret == null || signStr == null || signStr.length() < 32) {
			return false;
		}
		
		// The first 32 characters are the random prefix from getSignture; the rest must equal the
		// rebuilt hash.
		String random=signStr.substring(0,32);
		
		String signStrOld=accesskey+secret+random+paramsToString(objs);
		
		String signStrNew=MD5Utils.md5(signStrOld);
		
		if (signStrNew == null) {
			return false;
		}
		
		// MessageDigest.isEqual compares the whole arrays and does not stop early at the first
		// difference.
		return MessageDigest.isEqual(signStrNew.getBytes(StandardCharsets.UTF_8),
				signStr.substring(32,signStr.length()).getBytes(StandardCharsets.UTF_8));
		
	}


	//测试
	public static void main(String[] args){

		Object[] objs = new Object[]{"123",123};

		String s1 = getSignture(objs);

		System.out.println(s1);
		System.out.println(checkSignture(SdkPropUtil.getAccessKey(),s1,objs));

	}

}
