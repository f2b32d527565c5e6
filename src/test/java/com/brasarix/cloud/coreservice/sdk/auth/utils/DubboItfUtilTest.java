/*
 * Checks that DubboItfUtil signatures are 64 characters long and verify only under the signing
 * accesskey with identical arguments.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DubboItfUtilTest {

	private static final String ORDER_APP_ACCESSKEY = "orderappaccesskey0001";

	@Test
	public void signIsCheckedTrueForTheSameParams() {
		String sign = DubboItfUtil.getSignture("123", 123);
		assertEquals(64, sign.length());
		assertTrue(DubboItfUtil.checkSignture(SdkPropUtil.getAccessKey(), sign, "123", 123));
	}

	@Test
	public void signIsCheckedFalseForOtherParamsOrAccesskeys() {
		String sign = DubboItfUtil.getSignture("123", 123);
		// Changing one argument from 123 to 124 must make the check fail.
		assertFalse(DubboItfUtil.checkSignture(SdkPropUtil.getAccessKey(), sign, "123", 124));
		// A signature made with this app's key fails under another configured app's key and under
		// an unknown key.
		assertFalse(DubboItfUtil.checkSignture(ORDER_APP_ACCESSKEY, sign, "123", 123));
		assertFalse(DubboItfUtil.checkSignture("unknownaccesskey", sign, "123", 123));
	}

}
