/*
 * Exercises SdkPropUtil against the test configuration. It covers a numeric setting, defaults for
 * absent keys, and lookups by accesskey or code, which give null when nothing matches.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class SdkPropUtilTest {

	@Test
	public void readsSettingsWithDefaultsForAbsentKeys() {
		// Expects the configured pool size of 200.
		assertEquals(Integer.valueOf(200), SdkPropUtil.getHttpConnectionPoolMax());
		assertEquals(Integer.valueOf(7), SdkPropUtil.getInt("absent.key", 7));
	}

	@Test
	public void findsAllowedAppsAndPermissions() {
		assertEquals("order-app", SdkPropUtil.getAppnameFromMap("orderappaccesskey0001"));
		assertEquals("orderappsecret0001", SdkPropUtil.getSecretFromMap("orderappaccesskey0001"));
		// The app's own accesskey also resolves, and it resolves to its own secret.
		assertEquals(SdkPropUtil.getSecret(), SdkPropUtil.getSecretFromMap(SdkPropUtil.getAccessKey()));
		// Only orderappaccesskey0001 may use /order/admin. AuthSdkHttpRequestTest relies on this
		// to get "no permission".
		assertEquals(Arrays.asList("orderappaccesskey0001"), SdkPropUtil.getAccesskeysFromCode("/order/admin"));
	}

	@Test
	public void givesNullForUnknownAccesskeyOrCode() {
		assertNull(SdkPropUtil.getAppnameFromMap("unknownaccesskey"));
		assertNull(SdkPropUtil.getSecretFromMap("unknownaccesskey"));
		assertNull(SdkPropUtil.getAccesskeysFromCode("/unknown"));
	}

}
