/*
 * Small static string helpers for the signing code: hex conversion, UUID nonces, splitting and
 * joining lists and maps, and URL parsing into path, host part and decoded query map. The HTTP
 * request class uses getAction, getHttpIpPort, sortMap and queryStr2Map to rebuild a URL and a
 * sorted parameter string for signing.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class StringUtils {
	
	public static boolean isEmpty(String str) {		
		return str == null || str.length() == 0;		
	}

	public static byte[] hex2Bytes(String hex) {

		if (null == hex || hex.length() == 0) {
			return null;
		}

		// Odd-length input drops its last character; each pair is parsed in base 16, e.g. "0aff"
		// gives {10, -1}.
		int length = hex.length() / 2;

		byte[] result = new byte[length];

		for (int i = 0; i < length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}

		return result;

	}

	public static String bytes2Hex(byte[] bytes) {

		if (bytes == null || bytes.length == 0) {
			return null;
		}

		// Signum 1 reads the bytes as an unsigned value, but toString(16) drops leading zeros, so
		// padding restores them: {0x00, 0x0f} gives "f", padding 3, result "000f".
		BigInteger bi = new BigInteger(1, bytes);
		String hex = bi.toString(16);
		int paddingLength = (bytes.length * 2) - hex.length();
		if (paddingLength > 0) {
			return String.format("%0" + paddingLength + "d", 0) + hex;
		} else {
			return hex;
		}

	}

	/**
	 * 生成小写的无-字符串.
	 * 
	 * @return 32位无-的小写17fc311d3t173434ba5cc514892770eb
	 */
	public static String getUniqeLowerCaseStringWithuuid() {
		// A UUID string has 36 characters including four hyphens, which leaves 32 hex characters.
		String str = UUID.randomUUID().toString().replaceAll("-", "");
		return str.toLowerCase();
	}
	
	public static boolean checkUrl(String url) {		
		//必须包含http
		if (url==null||!url.contains("http")) {
			return false;
		}
		return true;
	}
	
	/**
	 * String转成List
	 * @param dataStr
	 * @param splitStr
	 * @return
	 */
	public static <T> List<T> str2List(String dataStr,String splitStr,Class<T> cls) {
		
		// splitStr is a regular expression, because String.split is used.
		String[] ss=dataStr.split(splitStr);
		
		List<T> list=new ArrayList<T>();
		
		for (String s : ss) {
			
			if(!isEmpty(s)){
				
				// Only Integer, Long, Double, Boolean and String are matched by simple name; any
				// other class yields an empty list.
				String type=cls.getSimpleName();
				
				if("Integer".equals(type)){
					Integer intValue=Integer.parseInt(s);
					list.add(cls.cast(intValue));
				}
				if("Long".equals(type)){
					Long longValue=Long.parseLong(s);
					list.add(cls.cast(longValue));
				}
				if("Double".equals(type)){
					Double doubleValue=Double.parseDouble(s);
					list.add(cls.cast(doubleValue));
				}

				if("Boolean".equals(type)){
					Boolean boolValue=Boolean.parseBoolean(s);
					list.add(cls.cast(boolValue));
				}

				if("String".equals(type)){
					list.add(cls.cast(s));
				}
				
			}
				
		}
		
		return list;
		
	}
	
	/**
	 * list转String
	 * @param lists
	 * @return
	 */
	public static String list2Str(List<?> lists){
		StringBuilder sb=new StringBuilder();
		if(lists.size()>0){
			for(Object o:lists){
				sb.append(o).append(",");
			}
			// The trailing comma is cut off, so [1, 2] gives "1,2"; an empty list gives null.
			String res=sb.toString();
			if(res!=null&&res.length()>0){
				return res.substring(0,res.length()-1);
			}
		}
		
		return null;
	}
	
	/**
	 * Map转String
	 * @param map
	 * @return
	 */
	public static String map2Str(Map<?,?> map){
		StringBuilder sb=new StringBuilder();
		if(!map.isEmpty()){
			for(Map.Entry<?, ?> e:map.entrySet()){
				// Same layout with key:value pairs, e.g. "a:1,b:2"; an empty map gives null.
				sb.append(e.getKey()).append(":").append(e.getValue()).append(",");
			}
			String res=sb.toString();
			if(res!=null&&res.length()>0){
				return res.substring(0,res.length()-1);
			}
		}
		return null;
	}
	
	/**
	 * String转Map
	 * @param dataStr
	 * @return
	 */
	public static Map<String,String> str2Map(String dataStr) {
		
		Map<String,String> map=new HashMap<String, String>();

		String[] ss=dataStr.split(",");
		
		for (String s : ss) {
			
			if(!isEmpty(s)){
				
				// A limit of 2 splits only at the first colon, so "a:b:c" maps "a" to "b:c", and
				// "a" alone maps to "".
				String[] kv=s.split(":", 2);
						
				map.put(kv[0], kv.length > 1 ? kv[1] : "");
				
			}
		}
		
		return map;
		
	}
	
	/**
	 * 获取接口的action
	 * http://192.168.0.1:9908/msa/ok == /msa/ok
	 * @param url
	 * @return
	 */
	public static String getAction(String url) {
		int schemeIndex = url.indexOf("//");
		int pathStart = url.indexOf("/", schemeIndex + 2);
		if (pathStart < 0) {
			return "/";
		}
		String action = url.substring(pathStart, url.length());

		int queryIndex = url.indexOf("?");
		if (queryIndex > 0) {
			action = url.substring(pathStart, queryIndex);
		}

		return action;
	}
	
	/**
	 * @param url
	 * @return http://192.168.0.1:9908
	 */
	public static String getHttpIpPort(String url){
		String action=getAction(url);
		int index=url.indexOf(action, url.indexOf("//") + 2);
		return index < 0 ? url.split("\\?")[0] : url.substring(0, index);
	}
	
	/**
	 * 排序Map<String,String>
	 * @param map
	 * @return
	 */
	public static Map<String, String> sortMap(Map<String, String> map) {
		
		// Keys are kept in ascending String order; the signature depends on this fixed order.
		Map<String,String> resMap=new TreeMap<String, String>(new Comparator<String>() {

			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		
		resMap.putAll(map);
		
		return resMap;
	}

	/**
	 * queryString 转 map
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> queryStr2Map(String url) throws Exception {

		if (url == null) {
			throw new Exception("url is not null");
		}

		if (!checkUrl(url)) {
			throw new Exception("url is not rightful");
		}

		Map<String, String> map = new HashMap<>();

		String queryStr = null;

		//截取url中的参数
		int queryIndex = url.indexOf("?");
		if (queryIndex > -1) {
			queryStr = url.substring(queryIndex + 1, url.length());
			if (queryStr != null && queryStr.length() > 0) {
				if (queryStr.contains("&")) {

					String[] ss = queryStr.split("&");

					for (String s : ss) {
						// Pairs without "=" are skipped; keys stay raw while values are
						// URL-decoded as UTF-8.
						if (s.contains("=")) {
							String[] kvs = s.split("=", 2);
							if(kvs!=null&&kvs.length==2&&kvs[0]!=null&& kvs[1]!=null){
								map.put(kvs[0], URLDecoder.decode(kvs[1], "UTF-8"));
							}

						}
					}

				} else if (queryStr.contains("=")) {
					String[] kvs = queryStr.split("=", 2);
					if(kvs!=null&&kvs.length==2&&kvs[0]!=null&& kvs[1]!=null){
						map.put(kvs[0], URLDecoder.decode(kvs[1], "UTF-8"));
					}
				}

			}
		}

		return map;
	}


}
