/*
 * Pins the behaviour of the StringUtils URL, list, map and hex helpers and of MD5Utils.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void parsesUrls() throws Exception {
		String url = "http://127.0.0.1:9908/msa/ok?a=1&b=2";
		// getAction keeps only the path, while getHttpIpPort keeps the scheme, host and port; both
		// drop the query.
		assertEquals("/msa/ok", StringUtils.getAction(url));
		assertEquals("http://127.0.0.1:9908", StringUtils.getHttpIpPort(url));

		Map<String, String> expected = new HashMap<String, String>();
		expected.put("a", "1");
		expected.put("b", "2");
		assertEquals(expected, StringUtils.queryStr2Map(url));
		// A single pair gives a one-entry map, and a URL with no ? gives an empty map rather than
		// null.
		assertEquals(Collections.singletonMap("a", "1"), StringUtils.queryStr2Map("http://127.0.0.1/x?a=1"));
		assertEquals(Collections.emptyMap(), StringUtils.queryStr2Map("http://127.0.0.1/x"));
	}

	@Test
	public void rejectsUrlWithoutHttp() {
		try {
			// A URL missing its scheme must throw, and the message text is asserted exactly.
			StringUtils.queryStr2Map("127.0.0.1/x?a=1");
			fail();
		} catch (Exception ex) {
			assertEquals("url is not rightful", ex.getMessage());
		}
	}

	@Test
	public void convertsListsAndMaps() {
		assertEquals("1,2,3", StringUtils.list2Str(Arrays.asList(1, 2, 3)));
		// The empty field between the two commas is skipped, and each piece is converted to the
		// requested class, here Long.
		assertEquals(Arrays.asList(1L, 2L, 3L), StringUtils.str2List("1,2,,3", ",", Long.class));
		assertEquals(Arrays.asList("a", "b"), StringUtils.str2List("a,b", ",", String.class));

		Map<String, String> map = Collections.singletonMap("k", "v");
		// map2Str writes key:value pairs, and str2Map accepts the trailing comma.
		assertEquals("k:v", StringUtils.map2Str(map));
		assertEquals(map, StringUtils.str2Map("k:v,"));
	}

	@Test
	public void convertsHexBothWaysKeepingLeadingZeros() {
		// Each byte must print as two digits, so 0, 1, 0xab gives 0001ab and not 1ab.
		byte[] bytes = new byte[] { 0, 1, (byte) 0xab };
		assertEquals("0001ab", StringUtils.bytes2Hex(bytes));
		assertArrayEquals(bytes, StringUtils.hex2Bytes("0001ab"));
	}

	@Test
	public void md5OfKnownVector() {
		// The MD5 of abc is a standard test vector, written in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5("abc"));
	}

}
